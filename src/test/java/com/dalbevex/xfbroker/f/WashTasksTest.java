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

	/** The header counts the company's tasks and his own, none washed yet, and shows the rate once with its %. */
	@Test
	public void headerCountsTheTasks() throws Exception {
		startOnMain();
		XiKeActivity.show(d.current());
		waitFor(XiKeActivity.class);
		waitForText("本次任务共计1位客人，已完成0位，还剩下1位。 你完成了0位客人,你本次任务完成0次推荐，成功率为0.00%，排名第1名。");
	}
}
