package com.dalbevex.xfbroker.customer;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.CustomerActivty;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;

import android.content.Intent;
import android.widget.PopupWindow;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.CallRecordActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's detail, and a new name saved from its edit form shows in the detail; call, SMS, call log. */
public class CustomerEditTest extends CustomerJobTest {
	@Test
	public void renamedCustomerShowsInDetail() throws Exception {
		startOnMain();
		CustomerDetailActivity.show(d.current(), 1, "FC02");
		waitFor(CustomerDetailActivity.class);
		waitForText("周杰");
		waitForText("13900000044");

		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(UpdateCustomerDetailActivity.class);
		EditText name = (EditText) d.current().findViewById(R.id.edt_customer_name);
		assertTrue("loaded name", d.runUntil(() -> "周杰".equals(name.getText().toString()), 10000));
		name.setText("周杰伦");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(CustomerDetailActivity.class);

		CustomerDetailActivity.show(d.current(), 1, "FC02");
		d.run(500);
		waitForText("周杰伦");
	}

	/** A customer entered in the add form is saved and shows in the customer list. */
	@Test
	public void addedCustomerShowsInTheList() throws Exception {
		startOnMain();
		UpdateCustomerDetailActivity.show(d.current(), "add");
		waitFor(UpdateCustomerDetailActivity.class);
		type(R.id.edt_customer_name, "冯涛");
		type(R.id.edt_customer_phone1, "13900001733");
		click(R.id.btn_titlebar_right);
		waitFor(com.dalbevex.xfbroker.xbui.activity.XbMainActivity.class);

		CustomerActivty.show(d.current());
		waitFor(CustomerActivty.class);
		waitForText("冯涛");
	}

	/** Taps the number, then the label in the call/SMS chooser its phone row opens; returns what the app started. */
	private Intent choose(String label) throws Exception {
		tapView(find(d.current().getWindow().getDecorView(), "13900000011"));
		Field f = CustomerDetailActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		// the chooser's rows stand on their own ground, not over the detail's texts
		assertNotNull(find(((PopupWindow) f.get(d.current())).getContentView(), label).getBackground());
		tapView(find(((PopupWindow) f.get(d.current())).getContentView(), label));
		return shadowOf(StartDriver.app()).peekNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the row's height
	public void phoneRowCallsAndTextsAndCallLogOpens() throws Exception {
		startOnMain();
		CustomerDetailActivity.show(d.current(), 1, "FC01");
		waitFor(CustomerDetailActivity.class);
		waitForText("13900000011");
		// the number stands in its row, which the code listens on
		assertSame(view(R.id.ll_phone1), find(d.current().getWindow().getDecorView(), "13900000011").getParent());
		assertTrue(d.describe(), view(R.id.ll_phone1).getHeight() > 0);
		Intent call = choose("打电话");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900000011", call.getDataString());
		d.run(300);
		Intent sms = choose("发短信");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000011", sms.getDataString());
		d.run(300);
		tap("通话记录");
		waitFor(CallRecordActivity.class);
	}
}
