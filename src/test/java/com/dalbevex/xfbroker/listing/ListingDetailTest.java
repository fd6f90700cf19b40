/*
 * Opens seeded listings in DemandDetailActivity and checks both what the detail binds and what its
 * actions start. The actions are following, the same-price search, smart recommendation from a
 * demand, the photo pager, follow-ups, the price chart and sharing. Records are added to the
 * server's stores and removed in finally blocks wherever their dates or follow-ups would change
 * other tests' charts or counts. chartOf finds the LineChart anywhere in the view tree, so the
 * assertions read its data sets, x labels and y values directly.
 */
package com.dalbevex.xfbroker.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.DemandSearchResultActivity;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.KeYuanActivity;
import com.dalbevex.xfbroker.ui.activity.SmartRecommendActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A listing of the list opens in its detail, which can be followed. */
public class ListingDetailTest extends ListingJobTest {
	@Test
	public void listingOpensInDetailAndIsFollowed() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D29001", ZHANGSAN, "H001", "凤岭花园", "2栋", "06", "126", "230");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 2栋 06");
		assertTrue(tapRow(listView(), "D29001"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName())
				&& d.visibleTexts().contains("230万"), 10000));
		assertTrue(d.visibleTexts().contains("126㎡"));
		// The owner line comes from CustomerId CU001, which addListing sets on every listing.
		assertTrue(d.visibleTexts().contains("查看业主 王业主"));

		// the detail and its extend are in (the screen binds them again as they arrive)
		d.run(3000);
		// Tapping before the second bind could let btn_guanzhu's state be bound again over the
		// result of the tap.
		d.current().findViewById(R.id.btn_guanzhu).performClick();
		waitFor("已关注");
		// Only the text of Fav is searched for zhangsan's id, so any layout of that array passes.
		assertTrue(rec.getAsJsonArray("Fav").toString().contains(ZHANGSAN));
	}

	/** The detail shows the listing's photos, the follow-ups written on it and its 小区's price trend. */
	@Test
	public void detailShowsItsPhotosFollowUpsAndPriceTrend() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D29007", ZHANGSAN, "H001", "凤岭花园", "9栋", "03", "100", "150");
		// registered in a month of its own, so it alone makes that month's average
		rec.addProperty("Time", "2025-06-10 10:00:00");
		// two photos
		addPhotos(rec, "PH29007A", "PH29007B");
		// a follow-up written on it, as the follow-ups' Home/AddFollow keeps it
		JsonObject follow = JsonParser.parseString("{\"Id\": \"F29007\", \"Bid\": \"" + ZHANGSAN + "\", \"Bn\": \"张三\","
				+ " \"Tm\": \"2026-01-08 10:00:00\", \"Cn\": \"业主同意周末看房\", \"Cp\": [], \"Tyi\": 0, \"Ty\": \"普通跟进\","
				+ " \"Did\": \"D29007\", \"Del\": 0, \"Rl\": [], \"Dl\": []}").getAsJsonObject();
		d.server.store().list("Follows").add(follow);
		try {
			DemandDetailActivity.showDemandDetail(d.current(), "D29007", 0);
			// 1/2 is the pager's counter on the first of the two photos, so seeing it means both
			// photos were bound.
			assertTrue(d.runUntil(() -> d.visibleTexts().contains("1/2"), 10000));
			assertTrue(d.visibleTexts().contains("业主同意周末看房"));
			// The (1) counts the single follow-up added above.
			assertTrue(d.visibleTexts().contains("房源跟进 (1)"));
			// the 小区's and its city's average price per ㎡ by month, in 万元: 150万 / 100㎡ in June 2025
			LineChart chart = chartOf(d.current().getWindow().getDecorView());
			assertNotNull("price chart in " + d.describe(), chart);
			// Data set 0 is labelled with the listing's 小区 and data set 1 with the city. Each
			// line's first point is this listing's month.
			assertEquals("凤岭花园", chart.getData().getDataSets().get(0).getLabel());
			assertEquals("南宁", chart.getData().getDataSets().get(1).getLabel());
			// X labels are the first day of each month, so the first label is the month set in
			// Time.
			assertEquals("6月1日", chart.getData().getXVals().get(0));
			assertEquals(1.5f, chart.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0.0001f);
			// The city line equals the 小区 line here, since no other listing of the city falls in
			// that month.
			assertEquals(1.5f, chart.getData().getDataSets().get(1).getYVals().get(0).getVal(), 0.0001f);
		} finally {
			// Removing the follow-up in finally keeps it out of the store whether or not the
			// asserts passed.
			d.server.store().list("Follows").remove(follow);
		}
	}

	/**
	 * Searches depth-first from v and returns the first LineChart in child order. It returns null
	 * when the tree holds none.
	 */
	private static LineChart chartOf(View v) {
		if (v instanceof LineChart) {
			return (LineChart) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			LineChart c = chartOf(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void samePricedListingsOfTheXiaoQuOpenFromTheDetail() throws Exception {
		startLoggedIn();
		// with lisi's D001 (凤岭花园, 120万): 130万 ±10% takes 117-143万
		addListing("D29004", ZHANGSAN, "H001", "凤岭花园", "7栋", "05", "90", "130");
		// 200万 lies outside 117-143万, so D29005 must not be listed even though it is in the same
		// 小区.
		addListing("D29005", ZHANGSAN, "H001", "凤岭花园", "8栋", "06", "92", "200");
		// 128万 is inside the range but D29006 is in 五象湖畔, so it is left out by 小区.
		addListing("D29006", ZHANGSAN, "H002", "五象湖畔", "D座", "01", "90", "128");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 7栋 05");
		assertTrue(tapRow(listView(), "D29004"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		// The run lets the detail's data, its price among it, bind before tv_same_price is tapped.
		d.run(3000);
		d.current().findViewById(R.id.tv_same_price).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(DemandSearchResultActivity.class.getName()), 10000));
		// other tests' listings of the same price may come first: the rows are read from the list
		assertTrue(d.runUntil(() -> rowOf(listView(), "D001") >= 0, 10000));
		assertTrue(rowOf(listView(), "D29004") >= 0);
		assertEquals(-1, rowOf(listView(), "D29005"));
		assertEquals(-1, rowOf(listView(), "D29006"));
	}

	@Test
	public void samePriceKeepsTheDecimalsOfThePrice() throws Exception {
		startLoggedIn();
		// 120.5万 ±10% takes 108-133万, lisi's D001 (120万) among them
		addListing("D29011", ZHANGSAN, "H001", "凤岭花园", "9栋", "07", "90", "120.5");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 9栋 07");
		assertTrue(tapRow(listView(), "D29011"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		d.run(3000);
		d.current().findViewById(R.id.tv_same_price).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(DemandSearchResultActivity.class.getName()), 10000));
		assertTrue(d.runUntil(() -> rowOf(listView(), "D001") >= 0, 10000));
	}

	@Test
	public void demandRecommendsTheListingsThatFitIt() throws Exception {
		startLoggedIn();
		// lisi's demand D002 wants 80-120㎡ for 100-150万
		addListing("D29002", ZHANGSAN, "H002", "五象湖畔", "F座", "07", "140", "260");
		// 95㎡ and 130万 fall inside both ranges, so D29003 is expected.
		addListing("D29003", ZHANGSAN, "H002", "五象湖畔", "E座", "05", "95", "130");
		d.launch(KeYuanActivity.class.getName(), null);
		waitFor("求购住宅 凤岭");
		assertTrue(tapRow(listView(), "D002"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		waitFor("100-150万");
		// btn_titlebar_right opens a popup menu, and its 智能推荐 entry is tapped through
		// RegisterListingTest.tapText.
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(RegisterListingTest.tapText(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "智能推荐"));
		assertTrue(d.runUntil(() -> d.isShowing(SmartRecommendActivity.class.getName()), 10000));
		waitFor("五象湖畔 E座 05");
		assertFalse(d.visibleTexts().contains("五象湖畔 F座 07"));
	}

	/** The 小区's and the city's price lines are answered over the same months, as the chart places them. */
	@Test
	public void priceLinesShareTheirMonths() throws Exception {
		startLoggedIn();
		// the city has a month of its own (五象湖畔, March 2024) before the 小区's first (April 2024)
		JsonObject other = addListing("D29008", ZHANGSAN, "H002", "五象湖畔", "G座", "01", "100", "100");
		// Setting Time after addListing replaces the current time that addListing wrote.
		other.addProperty("Time", "2024-03-10 10:00:00");
		JsonObject rec = addListing("D29009", ZHANGSAN, "H001", "凤岭花园", "10栋", "01", "100", "150");
		rec.addProperty("Time", "2024-04-10 10:00:00");
		try {
			DemandDetailActivity.showDemandDetail(d.current(), "D29009", 0);
			assertTrue(d.runUntil(() -> chartOf(d.current().getWindow().getDecorView()) != null, 10000));
			LineChart chart = chartOf(d.current().getWindow().getDecorView());
			int months = chart.getData().getXVals().size();
			// The x axis starts at the 小区's first month, so the city's earlier month is not placed
			// on the chart.
			assertEquals("4月1日", chart.getData().getXVals().get(0));
			// Both lines must hold one y value per x label. A line with an extra month would be
			// out of step with the axis.
			assertEquals(months, chart.getData().getDataSets().get(0).getYVals().size());
			assertEquals(months, chart.getData().getDataSets().get(1).getYVals().size());
			// The city's first point is taken in the 小区's first month: 150万 over 100㎡ gives 1.5.
			// The earlier 五象湖畔 listing's 100万 over 100㎡ would give 1.0.
			assertEquals(1.5f, chart.getData().getDataSets().get(1).getYVals().get(0).getVal(), 0.0001f);
		} finally {
			// Both dated records are removed, since their older months would otherwise join other
			// tests' charts.
			d.server.store().list("Demands").remove(other);
			d.server.store().list("Demands").remove(rec);
		}
	}

	/** A listing with photos is listed and shared with its first photo. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listingIsListedAndSharedWithItsFirstPhoto() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D29010", ZHANGSAN, "H001", "凤岭花园", "11栋", "02", "100", "140");
		addPhotos(rec, "PH29010A", "PH29010B");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 11栋 02");
		// The list item's getPic is the Url of the first photo's upload, so the order in Photos
		// decides it.
		assertEquals("/photos/PH29010A.jpg", ((SyDemandVm) listView().getItemAtPosition(rowOf(listView(), "D29010"))).getPic());
		assertTrue(tapRow(listView(), "D29010"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()) && d.visibleTexts().contains("140万"), 10000));
		// the share button shows its image, and a tap on it shares
		assertNotNull(((ImageButton) d.current().findViewById(R.id.btn_titlebar_share)).getDrawable());
		d.current().findViewById(R.id.btn_titlebar_share).performClick();
		// The last entry of getShared is the one checked, as the tap's share is the latest made.
		List<String> shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShared();
		assertTrue(shared.get(shared.size() - 1).contains("\"Pic\":\"/photos/PH29010A.jpg\""));
	}

	/** Gives the listing these photos, as the upload and Home/AddDemandImg keep them. */
	void addPhotos(JsonObject rec, String... ids) {
		// Each id gets an Uploads entry with Url /photos/<id>.jpg and a Photos entry of Ty 1, in
		// the given order. The listing's Photos property is replaced, not added to.
		JsonArray photos = new JsonArray();
		for (String id : ids) {
			JsonObject upload = new JsonObject();
			upload.addProperty("Id", id);
			upload.addProperty("Url", "/photos/" + id + ".jpg");
			d.server.store().list("Uploads").add(upload);
			JsonObject photo = new JsonObject();
			photo.addProperty("Id", id);
			photo.addProperty("Ty", 1);
			photos.add(photo);
		}
		rec.add("Photos", photos);
	}
}
