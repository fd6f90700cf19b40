/*
 * Opens the customer dossier straight from an intent carrying My, Id and name, then pages its
 * ViewPager to each tab. Rows are checked by their text, by the gaps between their views and by
 * labels that must not show. My is 1 when the broker's own account opens the dossier and 0 when
 * the manager opens it. The last test edits a seeded sales demand in place before logging in, then
 * applies for a visit by setting the add screen's private time field.
 */
package com.dalbevex.xfbroker.recommend;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.AddQGDaoFangActivity;
import com.dalbevex.xfbroker.xbui.activity.KeRenGLActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The customer dossier: its title shows the customer, and its take-look tab lists the
 * customer's recommendations with their take-look counts; a manager sees a subordinate's customer's.
 */
public class CustomerDossierTest extends RecommendJobTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void takeLookTabShowsTheCustomersTakeLooks() throws Exception {
		startOnMineTab("zhangsan", "123456");
		Intent intent = new Intent().putExtra("My", 1).putExtra("Id", "C001").putExtra("name", "赵六");
		d.launch(KeRenGLActivity.class.getName(), intent);
		d.run(1000);
		waitForExactText("赵六");
		// 更多 reads white on the blue bar, not on a grey button face
		assertTrue(view(R.id.btn_titlebar_right).getBackground() instanceof android.graphics.drawable.ColorDrawable);
		ViewPager pager = (ViewPager) d.current().findViewById(R.id.viewPager);
		// The pager holds five pages, so index 4 is the last tab, the take-look tab.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		waitForExactText("推荐项目:五象·滨江府");
		waitForExactText("共2次");
		// each value and action apart from its neighbour; the counts ("3看申请", "共2次") need no label
		View row = listRowOf("共2次");
		// Each group must have strict gaps between neighbours; touching views fail, as in
		// RecommendJobTest.
		assertApart(row, R.id.tv_tjItem1, R.id.tv_tjItem2, R.id.tv_tjItem7);
		assertApart(row, R.id.tv_tjItem6, R.id.tv_tjItem9, R.id.tv_tjItem10);
		assertApart(row, R.id.tv_tjItem28, R.id.tv_tjItem27);
		// Only whole texts count, so a value such as "推荐项目:..." does not match the bare label
		// "项目".
		assertShowsNone(row, "状态", "备注", "时间", "项目", "推荐时间", "经纪人", "门店");
	}

	/**
	 * The dossier of C001 (赵六, reported to 五象·滨江府 and visited there): his detail, his
	 * recommendation and, as an intention, the visit.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void eachTabShowsTheCustomersData() throws Exception {
		startOnMineTab("zhangsan", "123456");
		Intent intent = new Intent().putExtra("My", 1).putExtra("Id", "C001").putExtra("name", "赵六");
		d.launch(KeRenGLActivity.class.getName(), intent);
		waitForExactText("客户姓名：赵六");
		waitForExactText("推荐数：1");
		// each tab has the room its words need
		TextView tab = (TextView) find(d.current().getWindow().getDecorView(), "客人详情");
		// A width of at least the measured text plus both paddings means the label is not clipped;
		// the NATIVE graphics mode gives a real text measure.
		assertTrue(tab.getWidth() >= tab.getPaint().measureText("客人详情") + tab.getTotalPaddingLeft() + tab.getTotalPaddingRight());
		ViewPager pager = (ViewPager) d.current().findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		waitForRow("TJ2001", "推荐客户：赵六");
		pager.setCurrentItem(2);
		waitForRow("到访时间：2026-01-02 15:00:00", "已完成");
		View row = listRowOf("到访时间：2026-01-02 15:00:00");
		assertApart(row, R.id.tv_tjItem_xm, R.id.tv_tjItem_xm1);
		assertApart(row, R.id.tv_tjItem5, R.id.tv_tjItem6, R.id.tv_tjItem8, R.id.tv_tjItem9, R.id.tv_tjItem10);
		assertApart(row, R.id.tv_tjItem28, R.id.tv_tjItem27);
		assertShowsNone(row, "状态", "备注", "客户姓名", "电话", "门店");
		// The visit row's type field must read 意向, the intention.
		assertEquals("意向", ((TextView) row.findViewById(R.id.tv_tjItem8)).getText().toString());
	}

	/** His manager lisi opens C001 (a subordinate's customer): the 推荐 tab lists what the header counts. */
	@Test
	public void aManagerSeesHisSubordinatesCustomersRecommendations() throws Exception {
		startOnMineTab("lisi", "abc123");
		// My is 0 here, unlike the broker's own-customer tests, while the customer id is the same
		// C001.
		Intent intent = new Intent().putExtra("My", 0).putExtra("Id", "C001").putExtra("name", "赵六");
		d.launch(KeRenGLActivity.class.getName(), intent);
		waitForExactText("推荐数：1");
		((ViewPager) d.current().findViewById(R.id.viewPager)).setCurrentItem(1);
		waitForRow("TJ2001", "推荐客户：赵六");
	}

	/**
	 * A customer's want-to-buy demand (王芳's SD01, as seeded: no visit) is her intention,
	 * planned; its 到访申请 applies for a visit, and the row then shows it under review.
	 */
	@Test
	public void aWantToBuyDemandIsAnIntentionToApplyForAVisit() throws Exception {
		// The same object the store holds is edited, so dropping these three fields leaves the
		// demand with no visit before the screen loads.
		JsonObject sd = d.server.store().find("SalesDemands", "Id", "SD01");
		sd.remove("Ft");
		sd.remove("S");
		sd.remove("Visits");
		startOnMineTab("zhangsan", "123456");
		Intent intent = new Intent().putExtra("My", 1).putExtra("Id", "FC01").putExtra("name", "王芳");
		d.launch(KeRenGLActivity.class.getName(), intent);
		waitForExactText("求购数：1");
		((ViewPager) d.current().findViewById(R.id.viewPager)).setCurrentItem(2);
		waitForRow("计划中", "到访申请");
		tapInRow("计划中", "到访申请");
		waitFor(AddQGDaoFangActivity.class);
		// The time is written into the private field directly, skipping any picker the screen
		// would use.
		Field time = AddQGDaoFangActivity.class.getDeclaredField("etTime");
		time.setAccessible(true);
		((EditText) time.get(d.current())).setText("2026-01-12 15:00");
		tap("提交");
		waitFor(KeRenGLActivity.class);
		// The new visit's row must show the entered time, with the under-review status.
		waitForRow("到访时间：2026-01-12 15:00", "审核中");
	}
}
