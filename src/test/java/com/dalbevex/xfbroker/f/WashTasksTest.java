package com.dalbevex.xfbroker.f;

import com.dalbevex.xfbroker.ui.activity.XiKeActivity;

import org.junit.Test;

/** J26: wash tasks: the broker's customers to wash. */
public class WashTasksTest extends FJobTest {
	@Test
	public void washTasksAreListed() throws Exception {
		startOnMain();
		XiKeActivity.show(d.current());
		waitFor(XiKeActivity.class);
		waitForText("钱进");
	}
}
