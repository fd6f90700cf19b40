/*
 * Tests of the listings and customers lists, driven through the shared driver d. Each test logs
 * in, seeds the server store (addListing, the Uploads list), launches a screen, then polls with
 * runUntil until the shown activity and its visible texts match. The photoOfRow and tapText
 * helpers read a list row's photo and tap a view by its text as a user would. The first test
 * checks that a list row, once reused for a listing with no photo, no longer shows the earlier
 * photo.
 */
package com.dalbevex.xfbroker.listing;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.BrokerListActivity;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.DemandOfBrokerActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.KeYuanActivity;
import com.dalbevex.xfbroker.ui.activity.SearchDemandActivity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listings and demands lists, all and the broker's own. */
public class BrowseListingsTest extends ListingJobTest {
	@Test
	public void listingShowsInAllAndMine() throws Exception {
		startLoggedIn();
		// Kept so its Time can be copied onto zhangsan's listing and its Photos set after it is
		// registered.
		JsonObject lisis = addListing("D28002", LISI, "H001", "凤岭花园", "3栋", "09", "72", "96");
		// registered in the same second, after lisi's (which has a photo): the first row of mine, second of all
		addListing("D28001", ZHANGSAN, "H002", "五象湖畔", "A座", "03", "110", "188").add("Time", lisis.get("Time"));
		// The photo's Id points to the Uploads entry added next, whose Url the list loads. Both go
		// into the store before the screen is launched.
		lisis.add("Photos", JsonParser.parseString("[{\"Id\": \"PH28002\", \"Ty\": 1}]"));
		d.server.store().list("Uploads").add(JsonParser.parseString("{\"Id\": \"PH28002\", \"Url\": \"/p001.png\"}"));
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("五象湖畔 A座 03");
		assertTrue(d.visibleTexts().contains("188万"));
		// lisi's listing is in all listings, with its photo, not in mine
		assertTrue(d.visibleTexts().contains("凤岭花园 3栋 09"));
		// The photo arrives after the text, so the drawable is polled rather than read once.
		assertTrue(d.runUntil(() -> photoOfRow(0) != null, 10000));
		d.current().findViewById(R.id.btn_my_fangyuan).performClick();
		assertTrue(d.runUntil(() -> !d.visibleTexts().contains("凤岭花园 3栋 09")
				&& d.visibleTexts().contains("五象湖畔 A座 03"), 10000));
		// the row that showed lisi's photo shows zhangsan's listing, which has none
		assertEquals(0, rowOf(listView(), "D28001"));
		assertNull(photoOfRow(0));
	}

	/** The photo shown by the list's row at the position (first shown). */
	private Drawable photoOfRow(int position) {
		ListView lv = listView();
		// getChildAt counts only attached rows, so the adapter position is offset by the first
		// visible one. For example, position 3 with first visible 2 reads child 1. A position not
		// on screen has no child, and this line then fails.
		return ((ImageView) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.iv_pic)).getDrawable();
	}

	@Test
	public void demandShowsInKeYuan() throws Exception {
		startLoggedIn();
		d.launch(KeYuanActivity.class.getName(), null);
		waitFor("求购住宅 凤岭");
		assertTrue(d.visibleTexts().contains("100-150万"));
	}

	/** Taps the text as a finger does: the nearest view that takes the click gets it. */
	private static boolean tapText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			// Climbs to the nearest ancestor with a click listener, so a label inside a clickable
			// row taps the row.
			while (!v.hasOnClickListeners()) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		// Depth-first in child order: the first matching text found is the one tapped.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tapText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void brokersListingsOpenFromTheDetail() throws Exception {
		startLoggedIn();
		addListing("D28005", LISI, "H001", "凤岭花园", "7栋", "03", "90", "130");
		addListing("D28006", ZHANGSAN, "H002", "五象湖畔", "H座", "01", "100", "150");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 7栋 03");
		assertTrue(tapRow(listView(), "D28005"));
		// The detail loads after it opens, so the broker's name is awaited before it is tapped.
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()) && d.visibleTexts().contains("李四"), 10000));
		// the detail's brokers, lisi's card, his listings
		assertTrue(tapText(d.current().getWindow().getDecorView(), "李四"));
		assertTrue(d.runUntil(() -> d.isShowing(BrokerListActivity.class.getName()), 10000));
		shadowOf(listView()).performItemClick(0);
		assertTrue(d.runUntil(() -> d.isShowing(BrokerCardActivity.class.getName()), 10000));
		// the card is in: his listings counted
		assertTrue(d.runUntil(() -> d.visibleTexts().stream().anyMatch(t -> t.matches("他的房源 \\([1-9]\\d*\\)")), 10000));
		d.current().findViewById(R.id.ll_fangyuan_row).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(DemandOfBrokerActivity.class.getName()), 10000));
		waitFor("凤岭花园 7栋 03");
		assertTrue(d.visibleTexts().contains("李四的房源"));
		// The broker's list holds only lisi's listings, so zhangsan's D28006 must not appear.
		assertFalse(d.visibleTexts().contains("五象湖畔 H座 01"));
	}

	@Test
	public void brokersCustomersShowAsCustomerRows() throws Exception {
		startLoggedIn();
		BrokerCardActivity.show(d.current(), LISI, "李四");
		assertTrue(d.runUntil(() -> d.isShowing(BrokerCardActivity.class.getName())
				&& d.visibleTexts().stream().anyMatch(t -> t.matches("他的客源 \\([1-9]\\d*\\)")), 10000));
		d.current().findViewById(R.id.ll_keyuan_row).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(DemandOfBrokerActivity.class.getName()), 10000));
		waitFor("求购住宅 凤岭");
		// a demand's row, as in the customers list: the narrow photo
		assertEquals(LocalDisplay.dp2px(72), listRowOf("求购住宅 凤岭").findViewById(R.id.iv_pic).getLayoutParams().width);
	}

	@Test
	public void searchByXiaoQuFiltersTheList() throws Exception {
		startLoggedIn();
		addListing("D28003", ZHANGSAN, "H002", "五象湖畔", "G座", "04", "90", "140");
		addListing("D28004", ZHANGSAN, "H001", "凤岭花园", "5栋", "02", "80", "110");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 5栋 02");
		FangYuanActivity list = (FangYuanActivity) d.current();
		list.findViewById(R.id.btn_more).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(SearchDemandActivity.class.getName()), 10000));
		Activity search = d.current();
		((TextView) search.findViewById(R.id.edt_xiaoqu)).setText("五象");
		search.findViewById(R.id.btn_search).performClick();
		// Searching closes the search screen at once; the list then reloads with the 小区 filter.
		assertTrue(search.isFinishing());
		assertTrue(d.runUntil(() -> d.isShowing(FangYuanActivity.class.getName())
				&& !d.visibleTexts().contains("凤岭花园 5栋 02") && d.visibleTexts().contains("五象湖畔 G座 04"), 10000));
		assertFalse(d.visibleTexts().contains("凤岭花园 5栋 02"));
	}
}
