package com.dalbevex.xfbroker.f;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J24: a customer's detail, and a new name saved from its edit form shows in the detail. */
public class CustomerEditTest extends FJobTest {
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
}
