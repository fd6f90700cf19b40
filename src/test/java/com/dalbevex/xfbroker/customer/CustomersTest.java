package com.dalbevex.xfbroker.customer;

import android.widget.EditText;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.CustomerActivty;
import com.dalbevex.xfbroker.ui.activity.SexSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;
import com.dalbevex.xfbroker.xbui.activity.AddCustomerDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customers: the broker's list, and a customer added through the add form shows up in it. */
public class CustomersTest extends CustomerJobTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the title bar check
	public void addedCustomerAppearsInTheList() throws Exception {
		startOnMain();
		CustomerActivty.show(d.current());
		waitFor(CustomerActivty.class);
		waitForText("条记录");
		// each surname stands in its disc, beside the row, not as a tiny letter at its edge
		assertTrue(view(R.id.iv_icon).getHeight() >= 2 * ((android.widget.TextView) view(R.id.iv_icon)).getTextSize());
		// 我的客人 sits in the middle of the title bar, not stuck to its top
		assertTrue(view(R.id.btn_my_customer).getTop() > 0);
		// the search form names its fields and its button
		click(R.id.btn_status);
		tapView(find(org.robolectric.Shadows.shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "搜索"));
		android.view.View form = org.robolectric.Shadows.shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView();
		assertEquals("姓名", ((EditText) form.findViewById(R.id.et_name)).getHint().toString());
		assertEquals("搜索", ((android.widget.TextView) form.findViewById(R.id.btn_ok)).getText().toString());
		form.performClick();
		// the sort menu marks the sort in use, and only it
		d.current().findViewById(R.id.btn_sort).performClick();
		d.run(300);
		android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(StartDriver.app()).getLatestPopupWindow();
		android.view.ViewGroup items = (android.view.ViewGroup) menu.getContentView().findViewById(R.id.ll_filter_item_holder);
		for (int i = 0; i < items.getChildCount(); i++) {
			assertEquals(i == 0, items.getChildAt(i).findViewById(R.id.im_title).isShown());
		}
		menu.dismiss();

		AddCustomerDetailActivity.show(d.current(), "add", "P003");
		waitFor(AddCustomerDetailActivity.class);
		((EditText) d.current().findViewById(R.id.edt_customer_name)).setText("孙丽");
		((EditText) d.current().findViewById(R.id.edt_customer_phone1)).setText("13900000055");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(CustomerActivty.class);

		CustomerActivty.show(d.current());
		d.run(500);
		waitForText("孙丽");
		waitForText("13900000055");
	}

	/** A name search narrows the list; a search with both fields empty shows every customer again. */
	@Test
	public void emptySearchShowsEveryCustomerAgain() throws Exception {
		startOnMain();
		CustomerActivty.show(d.current());
		waitFor(CustomerActivty.class);
		waitToSee("条记录");
		String all = d.visibleTexts().stream().filter(t -> t.endsWith("条记录")).findFirst().get();
		searchByName("王芳");
		assertTrue(d.describe(), d.runUntil(() -> showsText("王芳") && !showsText(all), 8000));
		searchByName("");
		waitForText(all);
	}

	/** A sort picked in the sort menu orders the list: 登记时间从近到远 puts 王芳 (registered 2026-01-03) above 赵六 (2025-12-30). */
	@Test
	public void pickedSortOrdersTheList() throws Exception {
		startOnMain();
		CustomerActivty.show(d.current());
		waitFor(CustomerActivty.class);
		waitToSee("条记录");
		click(R.id.btn_sort);
		d.run(300);
		tapView(find(org.robolectric.Shadows.shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "登记时间从近到远"));
		d.run(3000);
		assertTrue(d.describe(), rowOf("王芳") >= 0 && rowOf("王芳") < rowOf("赵六"));
	}

	/** The position of the customer's row in the list, or -1. */
	private int rowOf(String name) {
		for (int i = 0; i < list().getCount(); i++) {
			if (list().getItemAtPosition(i) instanceof SyListContentVm && name.equals(((SyListContentVm) list().getItemAtPosition(i)).getLg())) {
				return i;
			}
		}
		return -1;
	}

	private void searchByName(String name) throws Exception {
		click(R.id.btn_status);
		tapView(find(org.robolectric.Shadows.shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "搜索"));
		android.view.View form = org.robolectric.Shadows.shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView();
		((EditText) form.findViewById(R.id.et_name)).setText(name);
		form.findViewById(R.id.btn_ok).performClick();
	}

	/** A required field left empty is refused with the form's own message. */
	@Test
	public void customerWithoutPhoneIsRefused() throws Exception {
		startOnMain();
		AddCustomerDetailActivity.show(d.current(), "add", "P003");
		waitFor(AddCustomerDetailActivity.class);
		((EditText) d.current().findViewById(R.id.edt_customer_name)).setText("孙丽");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		assertEquals("请输入客户电话", StartDriver.toast());
	}

	/** A customer given only the second phone is added with that phone. */
	@Test
	public void customerWithOnlyTheSecondPhoneIsAdded() throws Exception {
		startOnMain();
		AddCustomerDetailActivity.show(d.current(), "add", "P003");
		waitFor(AddCustomerDetailActivity.class);
		type(R.id.edt_customer_name, "周敏");
		type(R.id.edt_customer_phone2, "13900000088");
		click(R.id.btn_titlebar_right);
		assertTrue("demand stored", d.runUntil(() -> d.server.store().find("SalesDemands", "Tel", "13900000088") != null, 10000));
	}

	/** A customer who already wants this project is refused, and the form shows the reply's title. */
	@Test
	public void duplicateDemandShowsTheRepliedTitle() throws Exception {
		startOnMain();
		AddCustomerDetailActivity.show(d.current(), "add", "P001");
		waitFor(AddCustomerDetailActivity.class);
		((EditText) d.current().findViewById(R.id.edt_customer_name)).setText("王芳");
		((EditText) d.current().findViewById(R.id.edt_customer_phone1)).setText("13900000011");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		org.junit.Assert.assertTrue("title shown",
				d.runUntil(() -> "该客户已有此楼盘的求购".equals(StartDriver.toast()), 10000));
	}

	/** The sex picked in the add form shows there, and the project the form was opened for is kept. */
	@Test
	public void pickedSexShowsAndTheProjectStays() throws Exception {
		startOnMain();
		AddCustomerDetailActivity.show(d.current(), "add", "P003");
		waitFor(AddCustomerDetailActivity.class);
		click(R.id.edt_customer_sex);
		waitFor(SexSelectActivity.class);
		tap("女");
		waitFor(AddCustomerDetailActivity.class);
		assertEquals("女", text(R.id.edt_customer_sex));
		type(R.id.edt_customer_name, "郑洁");
		type(R.id.edt_customer_phone1, "13900000077");
		click(R.id.btn_titlebar_right);
		waitFor(com.dalbevex.xfbroker.xbui.activity.XbMainActivity.class);

		QiuGouActivity.show(d.current(), "");
		waitFor(QiuGouActivity.class);
		waitForText("郑洁");
		waitForText("求购项目:东盟·中心");
	}

	/** A customer's row counts his reports under 已推荐次数. */
	@Test
	public void reportedCustomerRowCountsTheReport() throws Exception {
		startOnMain();
		// a customer of zhangsan's, changed now (first in the list), and a report joined to him, as the report form stores it
		JsonObject c = new JsonObject();
		c.addProperty("Id", "FC35");
		c.addProperty("BrokerId", ZHANGSAN);
		c.addProperty("Name", "钱多");
		c.addProperty("Tel", "13900003501");
		c.addProperty("Ct", Store.format(new Date()));
		c.addProperty("Ut", Store.format(new Date()));
		JsonObject report = d.server.store().find("Reports", "Id", "R001").deepCopy();
		report.addProperty("Id", "R35001");
		report.addProperty("Cid", "FC35");
		d.server.store().list("FCustomers").add(c);
		d.server.store().list("Reports").add(report);
		try {
			CustomerActivty.show(d.current());
			waitFor(CustomerActivty.class);
			waitForRow("钱多", "已推荐次数: 1");
		} finally {
			d.server.store().list("FCustomers").remove(c);
			d.server.store().list("Reports").remove(report);
		}
	}
}
