/*
 * Works report R001 in the detail screen opened for verification. The tests set its status through
 * the status popup and save it, assign a salesman through the assignment dialog and its search
 * screen, and set a priority in the more menu. Each test then reopens the report, view-only or in
 * the handling screen, to check that the change came back from the stub server. popup reads an
 * activity's private mPopupWindow by reflection, since the menus are not reached through its view
 * tree.
 */
package com.dalbevex.xfbroker.project;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.ShouLouYuanSearchActivty;
import com.dalbevex.xfbroker.ui.dialog.FenPeiShouLouYuanDialog;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.TuiJianHandleActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Handling a report: its status set valid and saved, a salesman assigned through the search
 * screen; the report reads so afterwards.
 */
public class HandleReportTest extends ProjectJobTest {

	@Test
	public void aReportSetValidReadsValid() throws Exception {
		startLoggedIn();
		open(a -> XinFangBaoBeiDetailActivity.verifyDemand(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("王五"));
		assertTrue(shows("待审核"));
		// no car is sent (Pc 0), so the pick-up block (head counts 0人, time, place) is hidden
		assertFalse(showsText("0人"));
		// each value on the line of its label; no 带看时间 (Bt ""), so its row hides the time
		assertEquals("[推荐人, 张三]", texts((View) view(R.id.et_phone4).getParent(), new ArrayList<String>()).toString());
		assertFalse(view(R.id.et_daikan_shijian).isShown());
		barReadsTitleMoreSave();

		// the report column's status: tap it, pick 有效 in the list that pops up, save
		click(R.id.tv_value1);
		// Gives the status popup time to show before its content is read.
		d.run(200);
		View popup = popup(d.current()).getContentView();
		// Every touchable reading exactly 有效 is clicked; if none matches, the status stays
		// unchanged and the later checks fail.
		for (View v : popup.getTouchables()) {
			if (v instanceof TextView && "有效".contentEquals(((TextView) v).getText())) {
				v.performClick();
			}
		}
		click(R.id.btn_titlebar_right);
		assertTrue(toastShows("保存成功"));

		open(a -> XinFangBaoBeiDetailActivity.showDemandDetail(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("有效"));
		assertTrue(showsPart("状态改为有效"));
		// viewed, not verified: 推荐进度 and 更多, but no 保存 (it would post the report without its photos)
		assertEquals("推荐进度", text(R.id.tv_title));
		assertTrue(view(R.id.btn_more).isShown());
		assertFalse(view(R.id.btn_titlebar_right).isShown());
	}

	/** The title bar's row: 推荐进度, then 更多 and 保存 side by side with their words, on the screen. */
	private void barReadsTitleMoreSave() {
		// Walks the three views in order. Each must read its word and be on screen. From the
		// second on, each must start at or right of the previous one's right edge and contain the
		// point at its own horizontal centre and the previous view's vertical centre, so the views
		// share a row.
		Rect[] r = new Rect[3];
		int[] ids = {R.id.tv_title, R.id.btn_more, R.id.btn_titlebar_right};
		String[] words = {"推荐进度", "更多", "保存"};
		for (int i = 0; i < 3; i++) {
			assertEquals(words[i], text(ids[i]));
			assertTrue(view(ids[i]).getGlobalVisibleRect(r[i] = new Rect()));
			assertTrue(i == 0 || (r[i - 1].right <= r[i].left && r[i].contains(r[i].centerX(), r[i - 1].centerY())));
		}
		// The save button must end exactly at the window's right edge.
		assertEquals(d.current().getWindow().getDecorView().getWidth(), r[2].right);
	}

	@Test
	public void aSalesmanIsAssignedToTheReport() throws Exception {
		startLoggedIn();
		Activity detail = open(a -> XinFangBaoBeiDetailActivity.verifyDemand(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("王五"));
		// the more menu's 分配 row opens the assignment dialog
		FenPeiShouLouYuanDialog.fenpei(detail, "P001", "R001");
		d.run(200);
		// the dialog names itself, its fields and its two buttons
		assertTrue(texts(StartDriver.dialog().getWindow().getDecorView(), new java.util.ArrayList<String>()).containsAll(java.util.Arrays.asList("分配售楼员", "姓名", "电话", "取消", "确定")));
		// The search field opens the salesman search screen; the salesman picked there comes back
		// to this dialog, which stays open underneath.
		StartDriver.dialog().findViewById(R.id.edt_search).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(ShouLouYuanSearchActivty.class.getName()), 5000));
		Activity search = d.current();
		assertEquals("取消", text(R.id.btn_titlebar_right));
		type(R.id.edt_search, "李");
		assertTrue(showsPart("李四"));
		// a term that finds nobody empties the list the one before filled
		type(R.id.edt_search, "无此人");
		// A term that finds nobody leaves no row for a poll to wait on, so a fixed run gives the
		// list time to clear before sees checks it.
		d.run(1000);
		assertFalse(d.describe(), sees("李四"));
		type(R.id.edt_search, "李");
		assertTrue(clickRow("李四"));
		// Picking a row finishes the search screen; only after that is the dialog's 确定 pressed.
		assertTrue(d.runUntil(search::isFinishing, 5000));
		d.run(200);
		StartDriver.dialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(toastShows("分配成功!"));

		// Reopened view-only, the report must show the assigned salesman's name and phone as the
		// server now holds them.
		open(a -> XinFangBaoBeiDetailActivity.showDemandDetail(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("李四"));
		assertTrue(shows("13800000002"));
		// the handling screen reads the salesman on his label's line too
		open(a -> TuiJianHandleActivity.showDemandDetail(a, "R001"), TuiJianHandleActivity.class);
		assertTrue(shows("李四"));
		assertEquals("[售楼员, 李四]", texts((View) view(R.id.et_phone8).getParent(), new ArrayList<String>()).toString());
	}

	@Test
	public void aPriorityPickedInTheMoreMenuReadsInIt() throws Exception {
		startLoggedIn();
		Activity detail = open(a -> XinFangBaoBeiDetailActivity.verifyDemand(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("王五"));
		click(R.id.btn_more);
		d.run(200);
		// the menu has its own ground, its words are not drawn over the detail behind
		assertNotNull(popup(detail).getContentView().getBackground());
		// clickText clicks the nearest ancestor of the matching text that has a click listener, so
		// a row whose listener sits on its container is still hit.
		assertTrue(ProjectTest.clickText(popup(detail).getContentView(), "优先级"));
		d.run(200);
		// The priority letters come in a separate popup, not the activity's mPopupWindow, so it is
		// taken from the application shadow.
		assertTrue(ProjectTest.clickText(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "B"));
		assertTrue(toastShows("设置成功"));
		d.run(500);
		click(R.id.btn_more);
		d.run(200);
		// After the change, the menu row's whole text carries the chosen letter, and clickText
		// matches that exact text.
		assertTrue(ProjectTest.clickText(popup(detail).getContentView(), "优先级  [  B  ]"));
	}

	/**
	 * Reads the private mPopupWindow declared on the activity's own class; superclasses are not
	 * searched, so NoSuchFieldException is thrown if that class does not declare it. Null comes
	 * back while the popup has not been built.
	 */
	static PopupWindow popup(Object activity) throws Exception {
		Field f = activity.getClass().getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(activity);
	}
}
