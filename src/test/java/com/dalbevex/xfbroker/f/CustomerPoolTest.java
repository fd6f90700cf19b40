package com.dalbevex.xfbroker.f;

import com.dalbevex.xfbroker.ui.activity.CustomerPoolActivity;

import org.junit.Test;

/** J25: the customer pool lists the demands nobody holds. */
public class CustomerPoolTest extends FJobTest {
	@Test
	public void poolListsUnheldDemands() throws Exception {
		startOnMain();
		CustomerPoolActivity.show(d.current());
		waitFor(CustomerPoolActivity.class);
		waitForText("赵敏");
	}
}
