package com.dalbevex.xfbroker.g;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.DemandSearchResultActivity;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.KeYuanActivity;
import com.dalbevex.xfbroker.ui.activity.SmartRecommendActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: a listing of the list opens in its detail, which can be followed. */
public class ListingDetailTest extends PartGTest {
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
		assertTrue(d.visibleTexts().contains("查看业主 王业主"));

		// the detail and its extend are in (the screen binds them again as they arrive)
		d.run(3000);
		d.current().findViewById(R.id.btn_guanzhu).performClick();
		waitFor("已关注");
		assertTrue(rec.getAsJsonArray("Fav").toString().contains(ZHANGSAN));
	}

	@Test
	public void samePricedListingsOfTheXiaoQuOpenFromTheDetail() throws Exception {
		startLoggedIn();
		// with lisi's D001 (凤岭花园, 120万): 130万 ±10% takes 117-143万
		addListing("D29004", ZHANGSAN, "H001", "凤岭花园", "7栋", "05", "90", "130");
		addListing("D29005", ZHANGSAN, "H001", "凤岭花园", "8栋", "06", "92", "200");
		addListing("D29006", ZHANGSAN, "H002", "五象湖畔", "D座", "01", "90", "128");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 7栋 05");
		assertTrue(tapRow(listView(), "D29004"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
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
	public void demandRecommendsTheListingsThatFitIt() throws Exception {
		startLoggedIn();
		// lisi's demand D002 wants 80-120㎡ for 100-150万
		addListing("D29002", ZHANGSAN, "H002", "五象湖畔", "F座", "07", "140", "260");
		addListing("D29003", ZHANGSAN, "H002", "五象湖畔", "E座", "05", "95", "130");
		d.launch(KeYuanActivity.class.getName(), null);
		waitFor("求购住宅 凤岭");
		assertTrue(tapRow(listView(), "D002"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		waitFor("100-150万");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(RegisterListingTest.tapText(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "智能推荐"));
		assertTrue(d.runUntil(() -> d.isShowing(SmartRecommendActivity.class.getName()), 10000));
		waitFor("五象湖畔 E座 05");
		assertFalse(d.visibleTexts().contains("五象湖畔 F座 07"));
	}
}
