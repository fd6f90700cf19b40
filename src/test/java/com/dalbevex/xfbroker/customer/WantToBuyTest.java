/*
 * Drives the want-to-buy screens through the StartDriver inherited from CustomerJobTest. Each test
 * starts the app, opens QiuGouActivity, SubQiuGouActivity or AddSLListActivty through their static
 * show methods, waits for that screen class and its texts, then acts on views by id. The helpers
 * rowOf and tapDemandOf find a customer's demand by reading the list adapter's QGListContentVm
 * items rather than the laid-out rows, so a demand scrolled off screen still counts. Data comes
 * from the stub server, and a demand added here stays in its store for the tests that follow.
 */
package com.dalbevex.xfbroker.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.SearchCustomerDemandActivity;
import com.dalbevex.xfbroker.xbui.activity.AddQiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.AddSLListActivty;
import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.SubQiuGouActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Want-to-buy: a customer's demands, with the project each one asks for, adding one, a manager's 下属求购. */
public class WantToBuyTest extends CustomerJobTest {
	@Test
	public void demandsAreListed() throws Exception {
		startOnMain();
		// as the customer detail opens it: the customer's own demands
		QiuGouActivity.show(d.current(), "FC01");
		waitFor(QiuGouActivity.class);
		waitForText("王芳");
		waitForText("求购项目:凤岭·云境");
		// no placeholder in the line the adapter never fills
		assertShowsNone(listRowOf("客户:王芳"), "状态", "时间");
	}

	/** A demand added through the form, with a project picked from the list, shows in the list. */
	@Test
	public void addedDemandAppearsInTheList() throws Exception {
		startOnMain();
		QiuGouActivity.show(d.current(), "");
		waitFor(QiuGouActivity.class);
		waitForText("条记录");
		// The click waits until the record count text shows, that is, until the list has loaded
		// from the server.
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(AddQiuGouDetailActivity.class);
		// the title bar: 返回 on its left, the title in its middle
		assertEquals("返回", text(R.id.btn_titlebar_left));
		assertEquals("新添求购", text(R.id.app_tv_bt));
		android.view.View title = view(R.id.app_tv_bt);
		// Centred means left plus right equals the parent's width, within one pixel for odd sizes.
		// For example, a 100-wide title at left 190 and right 290 sums to 480 in a 480-wide bar. A
		// zero height fails too, since an unlaid title would also sit at 0.
		assertTrue("title in the bar's middle", title.getHeight() > 0
				&& Math.abs(title.getLeft() + title.getRight() - ((android.view.View) title.getParent()).getWidth()) <= 1);
		((EditText) d.current().findViewById(R.id.add_qg_edname)).setText("吴刚");
		((EditText) d.current().findViewById(R.id.add_qg_edtel)).setText("13900000066");
		((EditText) d.current().findViewById(R.id.add_qg_edWX)).setText("wugang66");
		((EditText) d.current().findViewById(R.id.add_qg_edbz)).setText("想看三房");
		((EditText) d.current().findViewById(R.id.add_qg_edqwzj)).setText("150");
		((EditText) d.current().findViewById(R.id.add_qg_edjzxm)).setText("五象·滨江府");
		((EditText) d.current().findViewById(R.id.add_qg_edqtzd)).setText("南向三房");
		// each field stands beside its label, as the checks and the detail name it
		assertEquals("客户名称", labelOf(R.id.add_qg_edname));
		assertEquals("客户电话", labelOf(R.id.add_qg_edtel));
		assertEquals("预算金额(万)", labelOf(R.id.add_qg_edqwzj));
		assertEquals("需求描述", labelOf(R.id.add_qg_edqtzd));
		// Tapping the project field opens the AddSLListActivty picker rather than a keyboard, and
		// the project picked there comes back into this field.
		d.current().findViewById(R.id.add_qg_edqgxm).performClick();
		waitFor(AddSLListActivty.class);
		waitForText("凤岭·云境");
		// no blank button above the list (its search header has nothing to offer)
		org.junit.Assert.assertFalse(view(R.id.app_tv_bt).isShown());
		// The picked project is read back from the field below rather than assumed, so the later
		// checks hold whichever row the tap lands on.
		tapRowOf(SyListContentVm.class);
		waitFor(AddQiuGouDetailActivity.class);
		EditText project = (EditText) d.current().findViewById(R.id.add_qg_edqgxm);
		// The field is polled for up to 5000 ms rather than read at once, because it is filled
		// only after the picker closes.
		assertTrue("project picked", d.runUntil(() -> project.getText().length() > 0, 5000));
		String picked = project.getText().toString();
		d.current().findViewById(R.id.add_qg_btnSave).performClick();
		waitFor(QiuGouActivity.class);

		// Opening the list again and running 500 ms makes it load anew from the server, where the
		// saved demand now is.
		QiuGouActivity.show(d.current(), "");
		d.run(500);
		waitForText("吴刚");
		waitForText("求购项目:" + picked);
		// the form's other fields are kept with it
		tapDemandOf("吴刚");
		waitFor(QiuGouDetailActivity.class);
		waitForText("微信：wugang66");
		waitForText("备注：想看三房");
		// each line reads the field its label names: the budget, not the competing project
		waitForText("预算金额：150万");
		waitForText("需求描述：南向三房");
	}

	/** The label shown before the field in its row of the form. */
	static String labelOf(android.app.Activity form, int id) {
		android.view.ViewGroup row = (android.view.ViewGroup) form.findViewById(id).getParent();
		return ((android.widget.TextView) row.getChildAt(row.indexOfChild(form.findViewById(id)) - 1)).getText().toString();
	}

	private String labelOf(int id) {
		return labelOf(d.current(), id);
	}

	/** 下属求购: lisi, zhangsan's manager, sees zhangsan's demands and opens one. */
	@Test
	public void managerSeesSubordinatesDemands() throws Exception {
		startLoggedInAs("lisi", "abc123");
		SubQiuGouActivity.show(d.current());
		waitFor(SubQiuGouActivity.class);
		// read from the list: demands added by other tests may push hers below the screen
		assertTrue(d.runUntil(() -> rowOf("王芳") >= 0, 10000));
		tapDemandOf("王芳");
		waitFor(QiuGouDetailActivity.class);
		waitForText("客户姓名：王芳");
	}

	/** 下属求购's search with only a phone narrows the list to that phone's demands. */
	@Test
	public void phoneOnlySearchNarrowsSubordinatesDemands() throws Exception {
		startLoggedInAs("lisi", "abc123");
		SubQiuGouActivity.show(d.current());
		waitFor(SubQiuGouActivity.class);
		assertTrue(d.runUntil(() -> rowOf("王芳") >= 0, 10000));
		// btn_status opens a popup menu, and its 搜索 entry brings up the search form as a newer
		// popup. That is why the latest popup is fetched a second time for the form instead of
		// reusing the menu's view.
		d.current().findViewById(R.id.btn_status).performClick();
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "搜索"));
		android.view.View search = shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView();
		((EditText) search.findViewById(R.id.et_phone)).setText("13900000099");
		search.findViewById(R.id.btn_ok).performClick();
		// A fixed 3000 ms run is used instead of runUntil because the check is for an absence,
		// which polling would see at once, before the filtered reply arrives.
		d.run(3000);
		// rowOf gives -1 only when no QGListContentVm in the adapter has that name, so this passes
		// only if the filter removed every one of that customer's demands.
		assertEquals(-1, rowOf("王芳"));
	}

	/** 求购's search with only a phone narrows the list to that phone's demands. */
	@Test
	public void phoneOnlySearchNarrowsDemands() throws Exception {
		startOnMain();
		QiuGouActivity.show(d.current(), "");
		waitFor(QiuGouActivity.class);
		assertTrue(d.runUntil(() -> rowOf("王芳") >= 0, 10000));
		tap("搜索");
		waitFor(SearchCustomerDemandActivity.class);
		type(R.id.edt_customer_phone, "13900000099");
		click(R.id.btn_search);
		waitFor(QiuGouActivity.class);
		d.run(3000);
		assertEquals(-1, rowOf("王芳"));
	}

	/**
	 * Clicks the adapter position through performItemClick, which needs no laid-out row, so an
	 * off-screen demand can still be opened. The position is passed as the id too.
	 */
	private void tapDemandOf(String name) {
		int i = rowOf(name);
		if (i < 0) {
			// The message carries d.describe(), so a failure shows what the screen held instead.
			throw new AssertionError("no demand of " + name + " in " + d.describe());
		}
		list().performItemClick(null, i, i);
	}

	/** The position of the customer's demand in the list (shown or scrolled off), or -1. */
	private int rowOf(String name) {
		ListView lv = list();
		// A null list ends the loop at once and gives -1. getCount includes rows scrolled out of
		// view, and items of any other type are passed over by the instanceof check.
		for (int i = 0; lv != null && i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			// The match is exact on getNa, and the first match in list order wins.
			if (o instanceof QGListContentVm && name.equals(((QGListContentVm) o).getNa())) {
				return i;
			}
		}
		return -1;
	}

	/** The project picker, pulled to refresh, lists each project once. */
	@Test
	public void theRefreshedProjectPickerListsEachProjectOnce() throws Exception {
		startOnMain();
		AddSLListActivty.show(d.current());
		waitFor(AddSLListActivty.class);
		waitForText("凤岭·云境");
		// The count is taken after the first load has shown and compared after a refresh. Equal
		// counts mean the refresh replaced the rows instead of appending a second copy.
		ListView rows = list();
		int count = rows.getCount();
		View frame = rows;
		// Walks up from the list to the enclosing PtrFrameLayout. If there is none, the walk fails
		// with an exception instead of ending.
		while (!(frame instanceof PtrFrameLayout)) {
			frame = (View) frame.getParent();
		}
		((PtrFrameLayout) frame).autoRefresh();
		d.run(1000);
		assertEquals(count, rows.getCount());
	}
}
