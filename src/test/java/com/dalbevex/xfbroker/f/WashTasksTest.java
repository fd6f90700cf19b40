package com.dalbevex.xfbroker.f;

import com.dalbevex.api.bean.SyCustomerWashVm;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XiKeActivity;

import org.junit.Test;

/** J26: wash tasks: the broker's customers to wash, each opening as a customer to process. */
public class WashTasksTest extends FJobTest {
	@Test
	public void washTasksAreListed() throws Exception {
		startOnMain();
		XiKeActivity.show(d.current());
		waitFor(XiKeActivity.class);
		waitForText("钱进");
		tapRowOf(SyCustomerWashVm.class);
		waitFor(CustomerDetailActivity.class);
		waitForText("钱进");
		waitForText("139****0033");
	}
}
