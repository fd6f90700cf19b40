/*
 * Drives the follow-up screens against the stub server. Each test logs in as zhangsan, publishes
 * or opens a follow-up, and then checks that the list, the detail, a customer's list or the
 * comment dialog shows it. SEEDED is a follow-up already held by the server, which the detail of
 * F0001 shows. Some tests only wait on screen text, while the comment broadcast test also counts
 * the task statuses it receives.
 */
package com.dalbevex.xfbroker.broadcasts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerGenJinActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The follow-up list, a follow-up's detail, and a comment on it. */
public class FollowUpsTest extends BroadcastJobTest {
	/**
	 * Text of a seeded follow-up that is not zhangsan's, so it must drop out of 我的跟进 and out of a
	 * customer's own list.
	 */
	static final String SEEDED = "王先生已到访样板间，意向三房";

	@Test
	public void allFollowUpsListOpensTheDetail() throws Exception {
		startLoggedIn();
		// one of zhangsan's own, whatever other tests wrote before
		FaGuangBoActivity.followBaoBei(d.current(), "R001");
		publish(waitFor(FaGuangBoActivity.class), "张三自己的跟进");
		waitForToast("发布成功!");
		GenJinActivity.show(d.current());
		Activity list = waitFor(GenJinActivity.class);
		waitForRow(SEEDED);

		tapRowWith(list, SEEDED);
		waitFor(GenJinDetailActivity.class);
		waitForText(SEEDED);

		// 我的跟进 holds only zhangsan's own ones, so lisi's is not there
		d.current().finish();
		waitFor(GenJinActivity.class);
		d.current().findViewById(R.id.btn_my_genjin).performClick();
		// Both halves are checked together so the wait lasts until the filtered list replaces the
		// full one; checking only for zhangsan's own text would already pass on the unfiltered
		// list.
		assertTrue(d.runUntil(() -> listShows("张三自己的跟进") && !listShows(SEEDED), 10000));
	}

	@Test
	public void aReportFollowUpShowsTheReportWhichOpensFromIt() throws Exception {
		startLoggedIn();
		FaGuangBoActivity.followBaoBei(d.current(), "R001");
		publish(waitFor(FaGuangBoActivity.class), "王五约了下周签约");
		waitForToast("发布成功!");
		GenJinActivity.show(d.current());
		Activity list = waitFor(GenJinActivity.class);
		waitForRow("【报备】凤岭·云境 王五");
		tapRowWith(list, "王五约了下周签约");
		waitFor(GenJinDetailActivity.class);
		waitForText("【报备】凤岭·云境 王五");
		// The report title on the detail is a link: tapping it must open the report's own detail
		// screen.
		tap("【报备】凤岭·云境 王五");
		waitFor(XinFangBaoBeiDetailActivity.class);
	}

	@Test
	public void commentShowsUnderTheFollowUp() throws Exception {
		startLoggedIn();
		GenJinDetailActivity.showGenJin(d.current(), "F0001");
		Activity detail = waitFor(GenJinDetailActivity.class);
		waitForText(SEEDED);

		detail.findViewById(R.id.tv_pinglun).performClick();
		// Gives the comment dialog time to open before its views are looked up.
		d.run(300);
		EditText input = (EditText) inDialog(R.id.edt_review_content);
		// Send stays disabled until the input holds text.
		assertFalse("send refused while empty", inDialog(R.id.btn_send).isEnabled());
		input.setText("周六我陪王先生再看一次");
		inDialog(R.id.btn_send).performClick();
		waitForText("周六我陪王先生再看一次");

		// the server kept it: a fresh detail shows it too
		detail.finish();
		GenJinDetailActivity.showGenJin(d.current(), "F0001");
		waitFor(GenJinDetailActivity.class);
		waitForText("周六我陪王先生再看一次");
	}

	/** One comment is announced once as sending and once as done, not twice as done. */
	@Test
	public void commentEndsWithOneSuccessBroadcast() throws Exception {
		startLoggedIn();
		GenJinDetailActivity.showGenJin(d.current(), "F0001");
		Activity detail = waitFor(GenJinDetailActivity.class);
		waitForText(SEEDED);
		// Statuses are kept in the order received; the receiver is registered before the send so
		// that the STATUS_DOING broadcast is caught too.
		final List<Integer> statuses = new ArrayList<Integer>();
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The task travels in the broadcast's extras under BUNDLE_TASK; its status is read
				// at the moment of receipt.
				statuses.add(((AddFollowReviewTask) intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK)).getStatus());
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_PINGLUN, r);
		try {
			detail.findViewById(R.id.tv_pinglun).performClick();
			d.run(300);
			((EditText) inDialog(R.id.edt_review_content)).setText("下周二带王先生签约");
			inDialog(R.id.btn_send).performClick();
			waitForText("下周二带王先生签约");
			// The extra wait after the text appears lets a late second success broadcast arrive
			// before the list is compared.
			d.run(500);
			assertEquals(Arrays.asList(AddFollowReviewTask.STATUS_DOING, AddFollowReviewTask.STATUS_SUCCESS), statuses);
		} finally {
			// Unregistered in finally so the receiver does not outlive a failed assertion.
			BrokerBroadcast.unregistBroadcastReceiver(r);
		}
	}

	@Test
	public void aCustomersFollowUpsListOnlyHis() throws Exception {
		startLoggedIn();
		// FC02 (the seeded customer 周杰): a wash result written on him, as his detail's menu does
		CustomerDetailActivity.show(d.current(), 1, "FC02");
		waitFor(CustomerDetailActivity.class);
		// his detail loaded, as when its menu is there to write one
		waitForText("13900000044");
		FaGuangBoActivity.followXiKe(d.current(), 1, "FC02");
		publish(waitFor(FaGuangBoActivity.class), "周先生电话已核实，仍在看房");
		waitFor(CustomerDetailActivity.class);
		// The count of 1 shows the new follow-up is the only one tied to FC02.
		waitForText("他的跟进(1)");
		tap("他的跟进(1)");
		waitFor(CustomerGenJinActivity.class);
		waitForRow("周先生电话已核实，仍在看房");
		assertFalse(listShows(SEEDED));
	}
}
