/*
 * Exercises the bulk status change. The change screen is opened either directly, with a parcelable
 * list of checked reports, or through the on-site screen's bulk mode. A status is then picked per
 * column from the screen's popup. A save is proved by the toast, the closed screen, the
 * recommendation list and the stored report itself. Tests that need their own report add JSON to
 * the server store and remove it in finally. Popups are reached through their private mPopupWindow
 * fields by reflection, and openOnSite must run before any filter or bulk step.
 */
package com.dalbevex.xfbroker.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.ui.activity.ChangeStatusActivity;
import com.dalbevex.xfbroker.ui.activity.MainActivity;
import com.dalbevex.xfbroker.ui.activity.SearchXinFangActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ZhuChangGuanLiFragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * On-site management's bulk status change: the records checked on the on-site screen get the
 * picked statuses, and the recommendation lists show them; the on-site screen's filters.
 */
public class BulkStatusTest extends RecommendJobTest {
	@Test
	public void bulkChangeShowsInTheRecommendationList() throws Exception {
		startOnMineTab("lisi", "abc123");
		// The screen is opened on seed R001 at its current version, so the save matches what the
		// server holds.
		openChangeStatus();
		pick(R.id.tv_jiandingzhong_value, "有效");
		pick(R.id.tv_daofang_value, "已到访");
		// The column's value text must change to the picked status before saving; checking one
		// column shows the popup writes back.
		assertEquals("已到访", ((TextView) d.current().findViewById(R.id.tv_daofang_value)).getText().toString());
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		// The toast and the closed screen must both hold; a toast with the screen still open would
		// mean the save never completed.
		assertTrue("saved, now " + d.describe(), d.runUntil(() -> "修改状态成功!".equals(StartDriver.toast())
				&& !d.isShowing(ChangeStatusActivity.class.getName()), 10000));

		// Once the change screen closes the mine tab is current again, so its recommendation
		// button can be found.
		d.current().findViewById(R.id.tv_mine_tj).performClick();
		waitFor(TuiJianFragmentActivity.class);
		d.current().findViewById(R.id.btn_xia_tuijian).performClick();
		waitForRow("推荐客户：王五", "到访");
		// the report's detail reads the change in its log
		XinFangBaoBeiDetailActivity.showDemandDetail(d.current(), "R001");
		waitFor(XinFangBaoBeiDetailActivity.class);
		waitForText("状态改为已到访");
	}

	/** Saving with no column picked is refused with the screen's own message. */
	@Test
	public void nothingPickedIsRefused() throws Exception {
		startOnMineTab("lisi", "abc123");
		openChangeStatus();
		// With no column picked, the save is refused: the toast is read after a short run, and the
		// screen stays open.
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		d.run(300);
		assertEquals("请选择需要修改的状态!", StartDriver.toast());
		assertTrue(d.isShowing(ChangeStatusActivity.class.getName()));
	}

	/** The on-site screen's 筛选 → 更多筛选 opens the filter form, whose phone narrows the list. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void moreFiltersNarrowTheOnSiteList() throws Exception {
		// a pending report of lisi's subordinate zhangsan
		JsonObject report = JsonParser.parseString("{\"Id\": \"R-E21\", \"Ver\": 1, \"IId\": \"TJ2101\", \"Hid\": \"P001\","
				+ " \"Cid\": \"\", \"Pn\": \"凤岭·云境\", \"Name\": \"孙七\", \"PlainTel\": \"13600000007\", \"Tel\": \"136****0007\","
				+ " \"BrokerId\": \"" + ZHANGSAN + "\", \"Db\": \"张三\", \"Dp\": \"13800000001\", \"Dt\": \"2026-01-08 10:00:00\","
				+ " \"UT\": \"2026-01-08 10:00:00\", \"Sta\": {\"0\": 0}, \"Log\": [], \"Follows\": []}").getAsJsonObject();
		d.server.store().list("Reports").add(report);
		try {
			// The filter steps run inside try, so the added report is removed even when an
			// assertion fails.
			filterOnSiteList();
		} finally {
			d.server.store().list("Reports").remove(report);
		}
	}

	/** 驻场管理 → 批量修改: the row ticked on 待办推荐 goes to the status change by 提交, and the change is saved. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout check
	public void tickedOnSiteRowIsChanged() throws Exception {
		// a pending report in P002, whose sales office lisi is in
		JsonObject report = JsonParser.parseString("{\"Id\": \"R-E36\", \"Ver\": 1, \"IId\": \"TJ3601\", \"Hid\": \"P002\","
				+ " \"Cid\": \"\", \"Pn\": \"五象·滨江府\", \"Name\": \"周八\", \"PlainTel\": \"13600000036\", \"Tel\": \"136****0036\","
				+ " \"BrokerId\": \"" + ZHANGSAN + "\", \"Db\": \"张三\", \"Dp\": \"13800000001\", \"Dt\": \"2026-01-09 10:00:00\","
				+ " \"UT\": \"2026-01-09 10:00:00\", \"Sta\": {\"0\": 0}, \"Log\": [], \"Follows\": []}").getAsJsonObject();
		d.server.store().list("Reports").add(report);
		try {
			openOnSite();
			waitForExactText("TJ3601");
			// no placeholder in the views this list's rows never fill
			assertShowsNone(listRowOf("TJ3601"), "置业顾问", "拨打");
			assertFalse(d.describe(), sees("项目名称"));
			d.current().findViewById(R.id.btn_titlebar_right).performClick();
			// the menu has its own background, not the list showing through it
			assertNotNull(popup(ZhuChangGuanLiFragmentActivity.class).getContentView().getBackground());
			tapView(find(popup(ZhuChangGuanLiFragmentActivity.class).getContentView(), "批量修改"));
			// Bulk mode counts as entered once the row's check box becomes visible; box returns
			// null until then.
			assertTrue(d.describe(), d.runUntil(() -> box("TJ3601") != null, 10000));
			assertTrue(d.describe(), showsText("提交"));
			// the bulk bar's 取消 and 提交 read as two controls, not as one word
			assertApart(view(R.id.ll_bottom), R.id.tv_cancle, R.id.tv_tijiao);
			box("TJ3601").performClick();
			d.current().findViewById(R.id.tv_tijiao).performClick();
			waitFor(ChangeStatusActivity.class);
			// The change screen receives the ticked report as its List_Check extra: one entry
			// holding the added report's id and version 1, as set in the JSON.
			ArrayList<BulkModificationStateVm> picked = d.current().getIntent().getParcelableArrayListExtra("List_Check");
			assertEquals(1, picked.size());
			assertEquals("R-E36", picked.get(0).getId());
			assertEquals(1, picked.get(0).getVer());
			d.run(1000);
			pick(R.id.tv_jiandingzhong_value, "有效");
			d.current().findViewById(R.id.btn_titlebar_right).performClick();
			assertTrue("saved, now " + d.describe(), d.runUntil(() -> "修改状态成功!".equals(StartDriver.toast())
					&& !d.isShowing(ChangeStatusActivity.class.getName()), 10000));
			// Reading the same JsonObject the store holds shows the server's write: status key 0
			// goes from 0 to 1, and the version from 1 to 2, one step per save.
			assertEquals(1, report.getAsJsonObject("Sta").get("0").getAsInt());
			assertEquals(2, report.get("Ver").getAsInt());
			// no longer pending, so off 待办推荐
			assertTrue(d.describe(), d.runUntil(() -> !showsText("TJ3601"), 10000));
		} finally {
			d.server.store().list("Reports").remove(report);
		}
	}

	/** The shown check box of the row showing the text, or null. */
	private CheckBox box(String rowText) {
		View v = find(d.current().getWindow().getDecorView(), rowText);
		// The check box is looked up in the text view's direct parent, so it must sit beside the
		// text in the same row group.
		CheckBox cb = v == null ? null : (CheckBox) ((View) v.getParent()).findViewById(R.id.tv_tjItem_cb);
		// A box that is present but not visible counts as absent, which lets a caller wait for
		// bulk mode to begin.
		return cb != null && cb.getVisibility() == View.VISIBLE ? cb : null;
	}

	/** As lisi, the business tab's 驻场管理. */
	private void openOnSite() throws Exception {
		startLoggedInAs("lisi", "abc123");
		// The main screen is launched with the notify extra at 1, and then the business tab is
		// checked on the radio group.
		d.launch(MainActivity.class.getName(), new Intent().putExtra("notify", 1));
		d.run(1000);
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_yewu);
		d.run(500);
		tap("驻场管理");
		waitFor(ZhuChangGuanLiFragmentActivity.class);
	}

	private void filterOnSiteList() throws Exception {
		openOnSite();
		// The management button's popup offers the subordinates' records, which is where the added
		// report TJ2101 appears.
		d.current().findViewById(R.id.btn_guanli).performClick();
		tapView(find(popup(ZhuChangGuanLiFragmentActivity.class).getContentView(), "下属办理"));
		waitForExactText("TJ2101");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		tapView(find(popup(ZhuChangGuanLiFragmentActivity.class).getContentView(), "更多筛选"));
		waitFor(SearchXinFangActivity.class);
		assertEquals("客户电话", ((TextView) view(R.id.edt_tel)).getHint().toString());
		assertEquals("搜索", text(R.id.btn_search));
		((TextView) d.current().findViewById(R.id.edt_tel)).setText("8888");
		d.current().findViewById(R.id.btn_search).performClick();
		waitFor(ZhuChangGuanLiFragmentActivity.class);
		assertTrue(d.describe(), d.runUntil(() -> !showsText("TJ2101"), 10000));
		// a filter set shows 取消 (clear) between the choice and 筛选
		assertBeside(view(R.id.btn_guanli), view(R.id.btn_cancle));
		assertBeside(view(R.id.btn_cancle), view(R.id.btn_titlebar_right));
	}

	private PopupWindow popup(Class<?> screen) throws Exception {
		// The field is read off the current activity, so that activity must be of the given class
		// or the get call throws.
		Field f = screen.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(d.current());
	}

	/** As the on-site screen's bulk change opens it, with the checked recommendation. */
	private void openChangeStatus() throws Exception {
		// The seed's current version is read rather than hard-coded, so a save in an earlier test
		// that raised it cannot make this request stale.
		int ver = d.server.store().find("Reports", "Id", "R001").get("Ver").getAsInt();
		ArrayList<BulkModificationStateVm> checks = new ArrayList<BulkModificationStateVm>();
		checks.add(new BulkModificationStateVm("R001", ver));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("List_Check", checks);
		d.launch(ChangeStatusActivity.class.getName(), new Intent().putExtras(bundle));
		// This gives the screen time to set itself up before a column is tapped.
		d.run(2000);
	}

	/** Taps the column, then the status in the popup it opens. */
	private void pick(int column, String status) throws Exception {
		d.current().findViewById(column).performClick();
		// The popup is read right after the column's click, because that click is what opens it.
		Field f = ChangeStatusActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		PopupWindow popup = (PopupWindow) f.get(d.current());
		// A null popup and one that is not showing both fail here, before the status row is
		// searched for.
		assertTrue("status popup shows", popup != null && popup.isShowing());
		View row = find(popup.getContentView(), status);
		assertTrue(status + " offered", row != null);
		row.performClick();
		d.run(200);
	}
}
