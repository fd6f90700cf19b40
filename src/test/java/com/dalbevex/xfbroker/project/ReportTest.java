/*
 * Reports customers to projects through the report form opened from the new-house list. The tests
 * cover the success path, an empty name, a duplicate the server rejects, and the report lists
 * reached from the management and customer screens. openForm logs in and checks the list's bar and
 * a project row's layout before opening the form; barReadsApart and setVisitDate are the layout
 * and date helpers. The success test then follows the report into the customer's dossier.
 */
package com.dalbevex.xfbroker.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.CustomerBaoBeiListActivity;
import com.dalbevex.xfbroker.ui.activity.BaoBeiManagerActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiActivity;
import com.dalbevex.xfbroker.xbui.activity.KeRenGLActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report a customer to a project from the report list; the report shows up in the list and in the customer's dossier. */
public class ReportTest extends ProjectJobTest {

	private void openForm() throws Exception {
		startLoggedIn();
		open(XinFangActivity::show, XinFangActivity.class);
		barReadsApart(R.id.btn_titlebar_left, R.id.btn_wo_tuijian, R.id.btn_xia_tuijian, R.id.btn_titlebar_right);
		// a project row: its name right of its image, above its price
		assertTrue(shows("五象·滨江府"));
		// The loop that follows climbs from the name's text view to the ListView's direct child,
		// which is the row itself; a name outside any ListView makes the climb fail.
		View name = find(d.current().getWindow().getDecorView(), "五象·滨江府"), row = name;
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		Rect n = new Rect(), i = new Rect(), p = new Rect();
		name.getGlobalVisibleRect(n); row.findViewById(R.id.iv_pic).getGlobalVisibleRect(i); find(row, "13200元/㎡").getGlobalVisibleRect(p);
		// The name must start at or past the image's right edge, begin above the image's bottom,
		// and end at or above the price's top.
		assertTrue(n.left >= i.right && n.top < i.bottom && n.bottom <= p.top);
		click(R.id.btn_titlebar_right);
		assertTrue(d.runUntil(() -> d.isShowing(XinFangBaoBeiActivity.class.getName()), 5000));
	}

	@Test
	public void aReportedCustomerAppearsInTheReportList() throws Exception {
		openForm();
		click(R.id.tv_loupan);
		// The projects come as an alert dialog's list items; pickDialogItem taps the one whose
		// text matches exactly.
		assertTrue(pickDialogItem("五象·滨江府"));
		// 王芳 (FC01), zhangsan's customer, by her phone
		type(R.id.edt_name, "王芳");
		type(R.id.edt_tel, "13900000011");
		click(R.id.btn_submit);
		// the project shows customers in automatically: the visit date is asked for
		assertTrue(toastShows("请选择预计到访日期"));
		setVisitDate();
		click(R.id.btn_submit);
		assertTrue(toastShows("报备成功"));
		// On success the form closes back to the new-house list.
		assertTrue(d.runUntil(() -> d.isShowing(XinFangActivity.class.getName()), 5000));

		click(R.id.btn_xia_tuijian);
		// The list masks the middle of the phone number, so the row is matched in that form:
		// 13900000011 reads 139****0011.
		assertTrue(rowShows("王芳 139****0011", "五象·滨江府"));
		// the filters stand in one row, 更多 with its word
		assertEquals("更多", text(R.id.btn_more));
		assertEquals(view(R.id.btn_status).getTop(), view(R.id.btn_more).getTop());

		// the report joins her: her dossier counts it and its 推荐 tab lists it
		d.launch(KeRenGLActivity.class.getName(), new Intent().putExtra("My", 1).putExtra("Id", "FC01").putExtra("name", "王芳"));
		waitToSee("推荐数：");
		// waitToSee waits for the label; the zero check then shows that the new report was
		// counted.
		assertFalse(d.describe(), showsText("推荐数：0"));
		((ViewPager) view(R.id.viewPager)).setCurrentItem(1);
		// Pager item 1, set just above, is the 推荐 tab, whose rows name the customer after a 推荐客户：
		// prefix.
		assertTrue(d.describe(), rowShows("推荐客户：王芳", "五象·滨江府"));
	}

	@Test
	public void anEmptyNameIsRefused() throws Exception {
		openForm();
		click(R.id.tv_loupan);
		assertTrue(pickDialogItem("凤岭·云境"));
		type(R.id.edt_tel, "13900000012");
		click(R.id.btn_submit);
		assertTrue(toastShows("请输入客户姓名"));
		// The form stays up after the refusal.
		assertTrue(d.isShowing(XinFangBaoBeiActivity.class.getName()));
	}

	@Test
	public void aCustomerReportedTwiceGetsTheServersReason() throws Exception {
		openForm();
		click(R.id.tv_loupan);
		assertTrue(pickDialogItem("凤岭·云境"));
		// R001: 王五 13900000005 is already reported to 凤岭·云境
		type(R.id.edt_name, "王五");
		type(R.id.edt_tel, "13900000005");
		click(R.id.btn_submit);
		assertTrue(toastShows("该客户已报备过该楼盘，请勿重复报备"));
		assertTrue(d.isShowing(XinFangBaoBeiActivity.class.getName()));
		// The name field stays enabled and the activity is not finishing, so the user can correct
		// the form and submit again.
		assertTrue(((EditText) d.current().findViewById(R.id.edt_name)).isEnabled());
		assertFalse(d.current().isFinishing());
	}

	@Test
	public void theReportManagementBarAndFiltersCanBeTapped() throws Exception {
		startLoggedIn();
		Activity list = open(BaoBeiManagerActivity::show, BaoBeiManagerActivity.class);
		// (by the customer's name alone: RecommendTest may have completed his number earlier in the JVM)
		assertTrue(rowShows("王五", "凤岭·云境"));
		// the bar: its title menu reads 管理推荐, 返回 beside it; the status filter under it has height
		assertEquals("管理推荐", text(R.id.btn_guanli));
		assertTrue(view(R.id.btn_status).getHeight() > 0 && "状态".equals(text(R.id.btn_status)));
		assertTrue(view(R.id.btn_titlebar_left).getHeight() > 0 && "返回".equals(text(R.id.btn_titlebar_left)));
		click(R.id.btn_titlebar_left);
		assertTrue(list.isFinishing());
	}

	/** A customer's report list (opened by its Intent): his report, under 返回, 我的报备 and 报备, its filters shown. */
	@Test
	public void aCustomersReportListShowsHisReport() throws Exception {
		startLoggedIn();
		SyViewCustomerVm c = new SyViewCustomerVm();
		c.setId("C001");
		// Only the Id is set on the bean, and that is enough for the list to show 赵六's report.
		open(a -> CustomerBaoBeiListActivity.show(a, c), CustomerBaoBeiListActivity.class);
		assertTrue(rowShows("赵六", "五象·滨江府"));
		barReadsApart(R.id.btn_titlebar_left, R.id.btn_my_baobei, R.id.btn_titlebar_right);
		assertTrue(view(R.id.btn_status).isShown() && view(R.id.btn_status).getHeight() > 0);
	}

	/** The views shown on the screen, each ending where the next begins or left of it. */
	private void barReadsApart(int... ids) {
		// Each view must be visible on screen and start at or right of where the previous one
		// ends; gaps are allowed, overlaps are not.
		Rect prev = null;
		for (int id : ids) {
			Rect r = new Rect();
			assertTrue(view(id).getGlobalVisibleRect(r));
			assertTrue(prev == null || prev.right <= r.left);
			prev = r;
		}
	}

	/** The date picker's answer, as the user's tap on a day gives it. */
	private void setVisitDate() throws Exception {
		click(R.id.tv_daikan_time);
		d.run(200);
		// The latest dialog is cast to DatePickerDialog, so the tap on tv_daikan_time must have
		// opened one.
		android.app.DatePickerDialog dlg = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, as DatePicker does; the positive button then hands
		// the date to the form as a user's confirm would.
		dlg.updateDate(2026, 11, 20);
		dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		d.run(200);
	}
}
