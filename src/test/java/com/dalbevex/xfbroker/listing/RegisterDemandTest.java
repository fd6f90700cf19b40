/*
 * Fills the demand form opened from the demands screen's 登记 popup and checks both the save and the
 * form's refusal. openForm logs in, opens KeYuanActivity, picks 求购住宅 from the popup and waits for
 * KeYuanRegistActivity. pickArea drives the area dialog, clicking its second-area list and then
 * its area list. stored scans a snapshot of Demands for a Dc 2 record of the given 小区 and returns
 * its id, which the test then finds in the list.
 */
package com.dalbevex.xfbroker.listing;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.KeYuanActivity;
import com.dalbevex.xfbroker.ui.activity.KeYuanRegistActivity;
import com.google.gson.JsonElement;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A demand registered in its form (登记 on the demands screen, with its areas picked in the
 * area dialog) is saved through its commit task, appears in the list and opens in its detail.
 */
public class RegisterDemandTest extends ListingJobTest {
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the row of the dialog's list that shows the name. */
	private static void tapName(ListView lv, String name) {
		for (int i = 0; i < lv.getCount(); i++) {
			// Rows are built from the adapter instead of being read from the screen, so a name
			// scrolled off the dialog is still found. The new row is passed to performItemClick.
			View row = lv.getAdapter().getView(i, null, lv);
			if (row instanceof TextView && name.equals(((TextView) row).getText().toString())) {
				lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
				return;
			}
		}
		// A name missing from the list fails the test here rather than leaving the dialog open.
		throw new AssertionError(name + " not in the list");
	}

	/** Taps the area field and picks the area in the dialog, as the user does. */
	private void pickArea(int field, String secondArea, String area) throws Exception {
		d.current().findViewById(field).performClick();
		assertTrue(d.runUntil(() -> StartDriver.dialog() != null, 5000));
		// The order matters: the area name is looked up only after the second-area tap, in the
		// area list as it then stands.
		tapName((ListView) StartDriver.dialog().findViewById(R.id.lv_second_area), secondArea);
		tapName((ListView) StartDriver.dialog().findViewById(R.id.lv_area), area);
		// The run lets the pick take effect before the next field is tapped.
		d.run(500);
	}

	private String stored(String xiaoQu) {
		for (JsonElement e : d.server.store().snapshot("Demands")) {
			JsonElement pn = e.getAsJsonObject().getAsJsonObject("F").get("PropertyName");
			// Dc 2 picks demands, whereas addListing's listings carry Dc 0. pn is null-checked,
			// since a record's F may lack PropertyName.
			if (e.getAsJsonObject().get("Dc").getAsInt() == 2 && pn != null && xiaoQu.equals(pn.getAsString())) {
				return e.getAsJsonObject().get("Id").getAsString();
			}
		}
		return null;
	}

	private Activity openForm() throws Exception {
		startLoggedIn();
		d.launch(KeYuanActivity.class.getName(), null);
		waitFor("求购住宅 凤岭");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		PopupWindow types = shadowOf(StartDriver.app()).getLatestPopupWindow();
		assertTrue(RegisterListingTest.tapText(types.getContentView(), "求购住宅"));
		assertTrue(d.runUntil(() -> d.isShowing(KeYuanRegistActivity.class.getName()), 10000));
		// The fixed run lets the form finish starting before any field is typed.
		d.run(1000);
		return d.current();
	}

	@Test
	public void registeredDemandIsListedAndOpens() throws Exception {
		Activity a = openForm();
		type(a, R.id.edt_name, "钱客户");
		type(a, R.id.edt_tel1, "13600000002");
		pickArea(R.id.tv_city_area1, "青秀区", "凤岭");
		pickArea(R.id.tv_city_area2, "青秀区", "东盟商务区");
		pickArea(R.id.tv_city_area3, "良庆区", "五象新区");
		// After the third pick the field reads 南宁 五象新区, the city followed by the area.
		assertTrue(d.visibleTexts().contains("南宁 五象新区"));
		type(a, R.id.edt_xiaoqu, "青秀山庄");
		type(a, R.id.edt_xuequ, "青秀小学");
		type(a, R.id.edt_mianji1, "90");
		type(a, R.id.edt_mianji2, "130");
		type(a, R.id.edt_zongjia1, "160");
		type(a, R.id.edt_zongjia2, "220");
		type(a, R.id.edt_danjia1, "15000");
		type(a, R.id.edt_danjia2, "20000");
		type(a, R.id.edt_beizhu, "学区房优先");
		a.findViewById(R.id.btn_titlebar_right).performClick();
		// stored is polled rather than checked once, since the save goes through the commit task.
		if (!d.runUntil(() -> stored("青秀山庄") != null, 10000)) {
			throw new AssertionError("not saved; the screen: " + d.describe());
		}

		waitFor("求购住宅 青秀山庄");
		// The id is looked up again from the store, because the test never chose it.
		assertTrue(tapRow(listView(), stored("青秀山庄")));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		waitFor("160-220万");
		assertTrue(d.visibleTexts().contains("90-130㎡"));
	}

	@Test
	public void unpickedAreaIsRefused() throws Exception {
		Activity a = openForm();
		type(a, R.id.edt_name, "孙客户");
		type(a, R.id.edt_tel1, "13600000003");
		a.findViewById(R.id.btn_titlebar_right).performClick();
		// Only name and phone are filled, so the first refusal is the one for area 1.
		waitFor("请选择城市区域1");
		assertTrue(d.isShowing(KeYuanRegistActivity.class.getName()));
	}
}
