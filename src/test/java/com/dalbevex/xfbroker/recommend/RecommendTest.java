/*
 * UI tests of the recommendation screens, run through the inherited driver d and the wait, tap and
 * layout helpers of RecommendJobTest against the seeded fake server. Each test logs in, goes from
 * the Mine tab to a list, and checks two things. It checks the layout, meaning that views on one
 * line end before the next one starts. It also checks a server round trip, such as completing a
 * hidden phone number in a dialog, or reaching a details screen and its pull-to-refresh.
 * openSubordinatesRecommendations brings the caller to a loaded subordinates' list, and
 * rowReadsApart finds one row and asserts its layout line by line before returning it.
 */
package com.dalbevex.xfbroker.recommend;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.xbui.activity.XSTuiJianListActivity;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Recommendations, the subordinates' tab: a manager sees the reports of his people and
 * completes a hidden phone number, which the list then shows in full.
 */
public class RecommendTest extends RecommendJobTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void managerRevealsSubordinatesCustomerPhone() throws Exception {
		// Every lookup below depends on this helper: it returns only once the subordinates' list
		// shows its first row.
		openSubordinatesRecommendations();
		// no 取消/提交 bar (on-site management's bulk mode); the row reads apart, its dial button shows its image, no word in the views no code fills
		View row = rowReadsApart("TJ2001", R.id.tv_tjItem28, R.id.tv_tjItem27);
		// getDrawable is null when no image was set, so this assertion fails for a dial button
		// that renders empty.
		assertNotNull(((ImageView) row.findViewById(R.id.iv_tjItem7)).getDrawable());
		// the reporting broker (Sm) stands after 经纪人, not after a shop's label
		assertEquals("经纪人 张三", ((TextView) row.findViewById(R.id.tv_tjItem8)).getText() + " " + ((TextView) row.findViewById(R.id.tv_tjItem9)).getText());
		assertShowsNone(row, "门店");
		// d.describe() is the failure message, so a failing run prints the screen's state; any one
		// of the four words showing fails the test.
		assertFalse(d.describe(), showsText("取消") || showsText("提交") || showsText("状态") || showsText("备注"));
		// TJ1001's own (a report sent by another test may stand above it)
		tapInRow("TJ1001", "补全号码");
		// Lets queued work run briefly so the dialog is up before its fields are read.
		d.run(300);
		// The dialog shows the visible leading digits of the hidden number; the number typed next
		// starts with them.
		assertEquals("139", ((android.widget.TextView) StartDriver.dialog().findViewById(R.id.tv_qian3)).getText().toString());
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("13900000005");
		StartDriver.dialog().findViewById(R.id.tv_ok).performClick();
		// The submit goes to the server; the success dialog must be closed with 确定 before the list
		// shows the full number.
		waitForText("操作成功");
		tap("确定");
		waitForText("13900000005");
	}

	/** A number that does not keep the hidden one's digits is refused with the server's title. */
	@Test
	public void wrongNumberShowsTheRepliedTitle() throws Exception {
		openSubordinatesRecommendations();
		tap("补全号码");
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("13800000000");
		// The typed number starts with 138, not with the hidden number's shown digits, so the
		// server refuses it and its title is shown.
		StartDriver.dialog().findViewById(R.id.tv_ok).performClick();
		waitForText("号码与隐藏号码不符");
	}

	/** The form's own rule: only an 11-digit number is sent. */
	@Test
	public void shortNumberIsRefusedByTheForm() throws Exception {
		openSubordinatesRecommendations();
		tap("补全号码");
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("1391234");
		StartDriver.dialog().findViewById(R.id.tv_ok).performClick();
		// No request is needed for this check, so a short run is enough for the toast;
		// StartDriver.toast() reads the latest one.
		d.run(500);
		assertEquals("请输入正确11位号码", StartDriver.toast());
	}

	/** A customer's 他的推荐 lists only the recommendations of that customer (周杰 has none). */
	@Test
	public void customersRecommendationsAreHisOnly() throws Exception {
		startOnMineTab("zhangsan", "123456");
		// Opens the customer detail directly on the current activity, skipping the customer list.
		CustomerDetailActivity.show(d.current(), 1, "FC02");
		waitFor(CustomerDetailActivity.class);
		waitForText("他的推荐(0)");
		// the screen's buttons are its title bar's; the detail panel holds none of its own
		assertNull(((View) view(R.id.ll_demand_root).getParent()).findViewById(R.id.btn_genjin));
		tap("他的推荐(0)");
		waitFor(XSTuiJianListActivity.class);
		waitForText("抱歉，没有相关的推荐信息！");
		// With no rows there is no 补全号码 button, only the empty-list message.
		assertFalse(d.describe(), sees("补全号码"));
	}

	/**
	 * 我的推荐 rows read the report (R101: 赵六 to 五象·滨江府, visited): the customer, project, phone and
	 * status; the row opens the recommendation, whose 当前状态 is that status and whose 带看信息 tab lists
	 * the take-looks of the report.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void myRecommendationReadsTheReportAndItsStatus() throws Exception {
		startOnMineTab("zhangsan", "123456");
		// Unlike the manager tests, this stays on the own tab, so no tab switch follows.
		d.current().findViewById(R.id.tv_mine_tj).performClick();
		waitFor(TuiJianFragmentActivity.class);
		waitForRow("赵六", "五象·滨江府");
		assertBeside(view(R.id.btn_xia_tuijian), view(R.id.btn_titlebar_right));
		// Each waitForRow waits for one row holding both texts, so the name, the masked phone and
		// the status must share a row.
		waitForRow("赵六", "137****0006");
		waitForRow("赵六", "到访");
		// This layout's follow-up and take-look columns have their own ids, which is why
		// rowReadsApart takes them as arguments.
		View row = rowReadsApart("TJ2001", R.id.tv_tjItem_gj, R.id.tv_tjItem_dk);
		assertNotNull(((ImageView) row.findViewById(R.id.tv_tjItem7)).getDrawable());
		assertNotNull(((ImageView) row.findViewById(R.id.iv_tjItem7)).getDrawable());
		// the bulk mode's bottom bar is on-site management's; here nothing shows it
		assertFalse(d.describe(), showsText("提交"));
		tap("赵六");
		waitFor(XbTuiJianDetailsActivity.class);
		waitForExactText("当前状态");
		// The value is read through the label's parent, so it comes from the same line as the 当前状态
		// label and not from another tv_content.
		View status = ((View) find(d.current().getWindow().getDecorView(), "当前状态").getParent()).findViewById(R.id.tv_content);
		assertEquals("到访", ((TextView) status).getText().toString());
		assertFalse(d.describe(), showsText("提交"));
		// its 带看信息 tab: each label with its value right of it, each value apart from its neighbour
		((ViewPager) view(R.id.viewPager)).setCurrentItem(3);
		waitForText("推送项目：五象·滨江府");
		View takeLook = listRowOf("推送项目：五象·滨江府");
		assertApart(takeLook, R.id.tv_tjItem_xm, R.id.tv_tjItem_xm1);
		assertApart(takeLook, R.id.tv_tjItem3, R.id.tv_tjItem4);
		assertEquals("带看时间", ((TextView) takeLook.findViewById(R.id.tv_tjItem_xm)).getText().toString());
		// The take-look row must show none of these labels.
		assertShowsNone(takeLook, "状态", "备注", "置业顾问", "客户姓名", "姓名", "项目", "经纪人", "门店");
	}

	/** A pull on a recommendation's details reloads them and the pull ends. */
	@Test
	public void recommendationDetailsPullEnds() throws Exception {
		startOnMineTab("zhangsan", "123456");
		XbTuiJianDetailsActivity.show(d.current(), "R101");
		waitFor(XbTuiJianDetailsActivity.class);
		waitForExactText("当前状态");
		View ptr = find(d.current().getWindow().getDecorView(), "当前状态");
		// Walks up the ancestors of the label until it reaches the pull-to-refresh frame; the loop
		// assumes the label lies inside one.
		while (!(ptr instanceof PtrFrameLayout)) {
			ptr = (View) ptr.getParent();
		}
		PtrFrameLayout frame = (PtrFrameLayout) ptr;
		// autoRefresh starts a refresh as if pulled, so isRefreshing is true at once. The next
		// assertion waits up to 5 seconds for the reload to end the pull.
		frame.autoRefresh();
		assertTrue(frame.isRefreshing());
		assertTrue(d.describe(), d.runUntil(() -> !frame.isRefreshing(), 5000));
		assertTrue(showsText("当前状态"));
	}

	/**
	 * The list row showing the text, where on each line every view ends strictly before the next
	 * begins: values right of their labels, a gap between neighbours (gj, dk: its 跟进 and 带看).
	 */
	private View rowReadsApart(String rowText, int gj, int dk) {
		View row = listRowOf(rowText);
		// Each inner array is one visual line of the row, listed left to right, and assertApart
		// checks that each view ends before the next begins. Only the last line takes the ids
		// passed in.
		int[][] lines = { { R.id.tv_tjItem1, R.id.tv_tjItem2, R.id.tv_tjItem7 }, { R.id.tv_tjItem_xm, R.id.tv_tjItem_xm1 },
				{ R.id.tv_tjItem3, R.id.tv_tjItem4 }, { R.id.tv_tjItem5, R.id.tv_tjItem6, R.id.tv_tjItem8, R.id.tv_tjItem9, R.id.tv_tjItem10 },
				{ gj, dk, R.id.tv_tjItem_buquan, R.id.tv_phone, R.id.iv_tjItem7, R.id.tv_keren } };
		for (int[] line : lines) {
			assertApart(row, line);
		}
		// The row is returned so callers can check further views in it.
		return row;
	}

	private void openSubordinatesRecommendations() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_tj).performClick();
		waitFor(TuiJianFragmentActivity.class);
		// btn_xia_tuijian switches to the subordinates' tab. The wait on the first customer's text
		// ensures callers act on a loaded list.
		d.current().findViewById(R.id.btn_xia_tuijian).performClick();
		waitForText("推荐客户：王五");
	}
}
