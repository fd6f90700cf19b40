package com.dalbevex.xfbroker.recommend;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.XiaoQuSearchActivity;
import com.dalbevex.xfbroker.xbui.activity.SearchDaiKanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Take-looks: the sales office judges a pending take-look; the broker moves his own pending
 * one to another time, his list's status tabs show their take-looks, and the filter form narrows
 * the list.
 */
public class TakeLookTest extends RecommendJobTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void managerRejectsPendingTakeLook() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_my_guangbo).performClick();
		waitForText("申请中");
		assertBeside(view(R.id.btn_my_guangbo), view(R.id.btn_titlebar_right));
		// each label of a row beside its value; no word in the views no code fills
		View row = listRowOf("联系电话:");
		assertBeside(row.findViewById(R.id.tv_tjItem_xm), row.findViewById(R.id.tv_tjItem_xm1));
		assertBeside(row.findViewById(R.id.tv_tjItem3), row.findViewById(R.id.tv_tjItem4));
		assertBeside(row.findViewById(R.id.tv_tjItem13), row.findViewById(R.id.tv_tjItem14));
		assertFalse(d.describe(), showsText("状态") || showsText("备注"));
		// each value and action apart from its neighbour; the dial button shows its image
		assertApart(row, R.id.tv_tjItem1, R.id.tv_tjItem2, R.id.tv_tjItem7);
		assertApart(row, R.id.tv_tjItem5, R.id.tv_tjItem6, R.id.tv_tjItem8, R.id.tv_tjItem9, R.id.tv_tjItem10);
		assertApart(row, R.id.tv_tjItem15, R.id.tv_tjItem16);
		assertApart(row, R.id.tv_tjItem_gj, R.id.tv_tjItem_cl);
		// the labels name their values: the customer's name, the invited time (Sl)
		assertEquals("客户", ((TextView) row.findViewById(R.id.tv_tjItem5)).getText().toString());
		assertEquals("邀约时间", ((TextView) row.findViewById(R.id.tv_tjItem8)).getText().toString());
		assertShowsNone(row, "经纪人", "门店");
		assertNotNull(((ImageView) row.findViewById(R.id.tv_tjItem7)).getDrawable());
		tap("处理");
		StartDriver.dialog().findViewById(R.id.dkcl_ll_2).performClick();
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("客户未到场");
		StartDriver.dialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
		waitForText("操作成功");
		tap("确定");
		waitForText("无效带看");
	}

	/** A take-look judged already is refused, and the dialog shows the reply's title. */
	@Test
	public void judgedTakeLookShowsTheRepliedTitle() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_my_guangbo).performClick();
		d.run(2000);
		// the 已审批 tab
		((android.support.v4.view.ViewPager) d.current().findViewById(R.id.viewPager1)).setCurrentItem(2);
		waitForText("有效带看");
		tapInRow("1有效带看", "处理");
		StartDriver.dialog().findViewById(R.id.dkcl_ll_1).performClick();
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("再次确认");
		StartDriver.dialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
		waitForText("该带看已处理");
	}

	/** The broker's own pending take-look gets the time picked in the date picker. */
	@Test
	public void ownPendingTakeLookIsRescheduled() throws Exception {
		JsonObject t = JsonParser.parseString("{\"DId\": \"TL-E20\", \"Fid\": \"TL-E20\", \"Rid\": \"R101\", \"IId\": \"TJ2001\","
				+ " \"Hid\": \"P002\", \"Pj\": \"五象·滨江府\", \"Cid\": \"C001\", \"Cn\": \"赵六\", \"Cp\": \"137****0006\","
				+ " \"PlainTel\": \"13700000006\", \"BrokerId\": \"" + ZHANGSAN + "\", \"Tj\": [], \"Zc\": [], \"Sl\": [],"
				+ " \"Dt\": \"2026-02-01 10:00\", \"Idt\": \"2026-01-20 09:00:00\", \"St\": 0, \"Res\": \"\"}").getAsJsonObject();
		d.server.store().list("TakeLooks").add(t);
		try {
			startOnMineTab("zhangsan", "123456");
			d.current().findViewById(R.id.tv_mine_dk).performClick();
			waitFor(XbDaiKanActivity.class);
			waitForText("2026-01-20 09:00:00");
			tapInRow("2026-01-20 09:00:00", "编辑带看时间");
			List<NumberPicker> wheels = wheels(StartDriver.dialog().getWindow().getDecorView(), new ArrayList<NumberPicker>());
			int[] time = { 2026, 3, 15, 14, 30, 0 };
			for (int i = 0; i < time.length; i++) {
				wheels.get(i).setValue(time[i]);
			}
			tap("确定");
			waitForText("2026-03-15 14:30:00");
			assertEquals("操作成功", toast());
		} finally {
			d.server.store().list("TakeLooks").remove(t);
		}
	}

	/** The own take-looks' 已确认 tab lists only the confirmed ones (the list sends the status as Ds). */
	@Test
	public void ownConfirmedTabListsConfirmedTakeLooksOnly() throws Exception {
		startOnMineTab("zhangsan", "123456");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		ViewPager pager = (ViewPager) d.current().findViewById(R.id.viewPager);
		pager.setCurrentItem(2);
		List<String> shown = new ArrayList<String>();
		assertTrue("confirmed take-look listed", d.runUntil(() -> {
			View page = ((XbDaiKanActivity) d.current()).getSupportFragmentManager().findFragmentByTag("DaiKan0")
					.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
			shown.clear();
			return texts(page, shown).contains("1有效带看");
		}, 10000));
		assertFalse(shown.toString(), shown.stream().anyMatch(s -> s.endsWith("申请中") || s.endsWith("无效带看")));
	}

	/** 筛选 → 更多筛选 opens the take-look filter form; the phone typed there narrows the list. */
	@Test
	public void phoneFilterNarrowsTheManagementList() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_my_guangbo).performClick();
		waitForExactText("五象·滨江府");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		Field f = XbDaiKanActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		tapView(find(((PopupWindow) f.get(d.current())).getContentView(), "更多筛选"));
		waitFor(SearchDaiKanActivity.class);
		type(R.id.edt_tel, "8888");
		click(R.id.btn_search);
		waitFor(XbDaiKanActivity.class);
		assertTrue(d.describe(), d.runUntil(() -> !showsText("五象·滨江府"), 10000));
	}

	/** A project picked in the project picker narrows the management list to that project's take-looks. */
	@Test
	public void pickedProjectNarrowsTheManagementList() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_my_guangbo).performClick();
		pickedProjectNarrowsTheList();
	}

	/** A project picked in the project picker narrows the broker's own list to that project's take-looks. */
	@Test
	public void pickedProjectNarrowsTheOwnList() throws Exception {
		startOnMineTab("zhangsan", "123456");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		pickedProjectNarrowsTheList();
	}

	/** Picks 凤岭·云境 in the project picker over the list shown: 五象·滨江府's take-looks leave it. */
	private void pickedProjectNarrowsTheList() throws Exception {
		waitForExactText("五象·滨江府");
		XiaoQuSearchActivity.searchLouPan(d.current(), 1, null, false);
		waitFor(XiaoQuSearchActivity.class);
		waitForExactText("凤岭·云境");
		tap("凤岭·云境");
		waitFor(XbDaiKanActivity.class);
		assertTrue(d.describe(), d.runUntil(() -> !showsText("五象·滨江府"), 10000));
	}

	/** In the filter form an end date picked first, then the same day as start, is kept. */
	@Test
	public void sameDayStartAfterEndIsKept() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		Field f = XbDaiKanActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		tapView(find(((PopupWindow) f.get(d.current())).getContentView(), "更多筛选"));
		waitFor(SearchDaiKanActivity.class);
		click(R.id.edt_enddate);
		shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		d.run(1000);
		click(R.id.edt_startdate);
		shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		assertFalse(text(R.id.edt_enddate).isEmpty());
		assertEquals(text(R.id.edt_enddate), text(R.id.edt_startdate));
	}

	private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
		if (v instanceof NumberPicker) {
			out.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				wheels(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
