/*
 * Drives the listings screen from end to end. It picks the sale-housing type from the title bar's
 * popup, fills every field of the registration form and saves. It then waits for the new record in
 * the stub server's Demands store, finds its row in the list by that record's Id and opens its
 * detail. tapText finds and clicks a text in a view tree, and stored matches a saved record on its
 * F fields.
 */
package com.dalbevex.xfbroker.listing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanRegistActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import com.dalbevex.xfbroker.StartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A listing registered in the form (登记 on the listings screen) is saved through its
 * commit task, appears in the list and opens in its detail.
 */
public class RegisterListingTest extends ListingJobTest {
	/**
	 * Depth-first search from v that clicks the first TextView whose whole text equals text, then
	 * stops. It returns false when nothing in the subtree matches. It clicks the text view itself,
	 * not a clickable ancestor as ProjectTest.clickText does; XiaoQuMapTest reuses it.
	 */
	static boolean tapText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tapText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Scans the current Demands snapshot for the record whose F object has PropertyName,
	 * NoOfHousing and NoOfRoom equal to the three given values. A record lacking any of those keys
	 * is skipped. It returns the whole record, whose Id names the list row; null means nothing
	 * matches yet.
	 */
	private JsonObject stored(String xiaoQu, String dong, String hao) {
		for (JsonElement e : d.server.store().snapshot("Demands")) {
			JsonObject f = e.getAsJsonObject().getAsJsonObject("F");
			if (f.has("PropertyName") && xiaoQu.equals(f.get("PropertyName").getAsString())
					&& f.has("NoOfHousing") && dong.equals(f.get("NoOfHousing").getAsString())
					&& f.has("NoOfRoom") && hao.equals(f.get("NoOfRoom").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void registeredListingIsListedAndOpens() throws Exception {
		startLoggedIn();
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("全部房源");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		// The type menu is a popup window, not part of the activity's views, so it is reached
		// through the application shadow's latest popup.
		PopupWindow types = shadowOf(StartDriver.app()).getLatestPopupWindow();
		assertTrue(tapText(types.getContentView(), "出售住宅"));
		assertTrue(d.runUntil(() -> d.isShowing(FangYuanRegistActivity.class.getName()), 10000));
		d.run(1000);

		Activity a = d.current();
		type(a, R.id.edt_name, "孙业主");
		type(a, R.id.edt_tel1, "13600000001");
		type(a, R.id.edt_xiaoqu, "五象湖畔");
		type(a, R.id.edt_dong, "D座");
		type(a, R.id.edt_danyuan, "1");
		type(a, R.id.edt_lou, "12");
		type(a, R.id.edt_hao, "06");
		type(a, R.id.edt_mianji, "101");
		type(a, R.id.edt_zongjia, "176");
		type(a, R.id.edt_wuguangfui, "2.5");
		type(a, R.id.edt_louling, "2015");
		type(a, R.id.edt_fang, "3");
		type(a, R.id.edt_ting, "2");
		type(a, R.id.edt_wei, "2");
		type(a, R.id.edt_yangtai, "1");
		type(a, R.id.edt_guanggaoyu, "南北通透");
		type(a, R.id.edt_xuqiumiaoxu, "业主诚心出售");
		a.findViewById(R.id.btn_titlebar_right).performClick();
		// Polled because saving goes through the commit task; on timeout the screen's description
		// goes into the failure, showing what the form was left saying.
		if (!d.runUntil(() -> stored("五象湖畔", "D座", "06") != null, 10000)) {
			throw new AssertionError("not saved; the screen: " + d.describe());
		}

		waitFor("五象湖畔 D座 06");
		// Rows are matched by the record's Id, which only the server assigns, so the stored record
		// is looked up again here to get it.
		assertTrue(tapRow(listView(), stored("五象湖畔", "D座", "06").get("Id").getAsString()));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		waitFor("176万");
		// the form sends 0 as the unit price of a sale: the detail's is 176万 over 101㎡; its share shows
		waitFor("17426元/㎡");
		assertEquals(View.VISIBLE, d.current().findViewById(R.id.btn_titlebar_share).getVisibility());
	}
}
