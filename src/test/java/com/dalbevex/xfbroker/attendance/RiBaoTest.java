/*
 * Works the daily-report list, detail and writing screens against the report records in the stub
 * server store. Rows are chosen by the SyDailyWorkReport bean behind them rather than by position.
 * Tests that change the store undo it in finally: a written report is removed, a renamed id
 * restored, added comments stripped, or the deleted flag reset. One case registers a receiver for
 * the comment task's broadcasts to see the statuses it passes through.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoDetailActivity;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The daily reports of the company and one's own, a report opened, written, commented and deleted. */
public class RiBaoTest extends AttendanceJobTest {

	@Test
	public void reportsListAllOrOwnAndOpen() throws Exception {
		// The full list shows company reports from several brokers, including the logged-in one's.
		startLoggedIn();
		open(RiBaoActivity.class, null);
		assertTrue(shows("今日召开销售例会。", 5000));
		assertTrue(d.visibleTexts().contains("今日带看两组客户，凤岭·云境意向强。"));
		// the back control shows the back arrow, not a grey dot
		assertBackArrow();

		// Switches the list to the broker's own reports.
		click(R.id.btn_all_guangbo);
		// checked 我的 (blue text) stands on white, not on the dark blue it has unchecked
		assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.GradientDrawable)
				view(R.id.btn_all_guangbo).getBackground().getCurrent()).getColor().getDefaultColor());
		// the list reloads with the broker's own reports only
		assertTrue(d.runUntil(() -> !d.visibleTexts().contains("今日召开销售例会。")
				&& d.visibleTexts().contains("今日带看两组客户，凤岭·云境意向强。"), 5000));

		// The row whose bean has id RB1 is clicked, whatever its place in the list.
		clickRow(o -> o instanceof SyDailyWorkReport && "RB1".equals(((SyDailyWorkReport) o).getId()));
		assertTrue(d.runUntil(() -> d.isShowing(RiBaoDetailActivity.class.getName()), 3000));
		assertTrue(shows("今日带看两组客户，凤岭·云境意向强。", 5000));
		// The detail shows only the opened report, not the rest of the list.
		assertFalse(d.visibleTexts().contains("今日召开销售例会。"));
	}

	/** 写日报 from the list, then a comment on it from its detail. */
	@Test
	public void writtenReportIsListedAndTakesAComment() throws Exception {
		startLoggedIn();
		try {
			open(RiBaoActivity.class, null);
			// The title bar's right button opens the writing screen.
			click(R.id.btn_titlebar_right);
			assertTrue(d.runUntil(() -> d.isShowing(FaGuangBoActivity.class.getName()), 3000));
			type(R.id.edt_guangbo_content, "今天回访三组老客户");
			click(R.id.tvPublish);
			assertTrue(d.runUntil(() -> d.isShowing(RiBaoActivity.class.getName()), 5000));
			assertTrue(shows("今天回访三组老客户", 5000));

			// The new report's id is assigned by the server, so the row is found by its content.
			clickRow(o -> o instanceof SyDailyWorkReport && "今天回访三组老客户".equals(((SyDailyWorkReport) o).getCn()));
			assertTrue(d.runUntil(() -> d.isShowing(RiBaoDetailActivity.class.getName()), 3000));
			assertTrue(shows("今天回访三组老客户", 5000));
			click(R.id.tv_pinglun);
			Dialog input = StartDriver.dialog();
			((TextView) input.findViewById(R.id.edt_review_content)).setText("不错，继续跟进");
			input.findViewById(R.id.btn_send).performClick();
			// a plain comment names no one it answers
			assertTrue(shows("张三：不错，继续跟进", 5000));
		} finally {
			// Removed by its content even if a later step failed, so other tests see only the
			// seeded reports.
			d.server.store().list("DailyWorkReports").remove(d.server.store().find("DailyWorkReports", "Cn", "今天回访三组老客户"));
		}
	}

	/** A comment on a report deleted meanwhile is refused, and the reply ends as failed. */
	@Test
	public void refusedCommentEndsAsFailed() throws Exception {
		// Fetched before login so its id can be changed while the detail is open.
		JsonObject rb1 = d.server.store().find("DailyWorkReports", "Id", "RB1");
		final List<Integer> statuses = new ArrayList<Integer>();
		// Collects the status of each task carried by the comment broadcasts, in arrival order.
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(((AddFollowReviewTask) intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK)).getStatus());
			}
		};
		// Registered before the screens open, so the first status is not missed.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_PINGLUN, r);
		try {
			startLoggedIn();
			open(RiBaoActivity.class, null);
			clickRow(o -> o instanceof SyDailyWorkReport && "RB1".equals(((SyDailyWorkReport) o).getId()));
			assertTrue(d.runUntil(() -> d.isShowing(RiBaoDetailActivity.class.getName()), 3000));
			assertTrue(shows("今日带看两组客户，凤岭·云境意向强。", 5000));
			// deleted while shown: the server no longer finds it
			rb1.addProperty("Id", "RB1-gone");
			click(R.id.tv_pinglun);
			Dialog input = StartDriver.dialog();
			((TextView) input.findViewById(R.id.edt_review_content)).setText("收到");
			input.findViewById(R.id.btn_send).performClick();
			// Exactly two broadcasts are expected: the task first reports it is running, then that
			// it failed.
			assertTrue("ended: " + statuses, d.runUntil(() -> statuses.size() == 2, 5000));
			assertEquals(Arrays.asList(AddFollowReviewTask.STATUS_DOING, AddFollowReviewTask.STATUS_FAILURE), statuses);
		} finally {
			// Unregistered and the id restored whatever the outcome.
			BrokerBroadcast.unregistBroadcastReceiver(r);
			rb1.addProperty("Id", "RB1");
		}
	}

	/** lisi answers zhangsan's comment under zhangsan's report; 张三 in the reply opens zhangsan's card. */
	@Test
	public void replyNamesTheAnsweredBroker() throws Exception {
		// The comment is added to RB1's review list before login, so the detail loads it; Cid and
		// Cna name its writer.
		JsonArray reviews = d.server.store().find("DailyWorkReports", "Id", "RB1").getAsJsonArray("Rl");
		JsonObject comment = new JsonObject();
		comment.addProperty("Id", "RB1-R1");
		comment.addProperty("Rpid", "RB1");
		comment.addProperty("Rc", "明天再约客户");
		comment.addProperty("Ct", Store.format(new Date()));
		comment.addProperty("Cid", ZHANGSAN);
		comment.addProperty("Cna", "张三");
		comment.addProperty("Del", 0);
		reviews.add(comment);
		try {
			startLoggedInAs("lisi", "abc123");
			open(RiBaoActivity.class, null);
			assertTrue(shows("今日带看两组客户，凤岭·云境意向强。", 5000));
			clickRow(o -> o instanceof SyDailyWorkReport && "RB1".equals(((SyDailyWorkReport) o).getId()));
			assertTrue(d.runUntil(() -> d.isShowing(RiBaoDetailActivity.class.getName()), 3000));
			assertTrue(shows("张三：明天再约客户", 5000));
			// Tapping a listed comment opens the reply dialog for it; the sent reply shows the
			// replier, the answer marker and the answered name.
			tap("张三：明天再约客户");
			Dialog input = StartDriver.dialog();
			((TextView) input.findViewById(R.id.edt_review_content)).setText("好的");
			input.findViewById(R.id.btn_send).performClick();
			assertTrue(shows("李四回复张三：好的", 5000));

			TextView reply = (TextView) find(d.current().getWindow().getDecorView(), "李四回复张三：好的");
			Spanned text = (Spanned) reply.getText();
			// The answered name is a BrokerSpan in the reply text; its onClick is called directly
			// to open that broker's card.
			for (BrokerSpan name : text.getSpans(0, text.length(), BrokerSpan.class)) {
				if ("张三".equals(name.getName())) {
					name.onClick(reply);
				}
			}
			assertTrue(d.runUntil(() -> d.isShowing(BrokerCardActivity.class.getName()), 3000));
			waitToSee("13800000001");
		} finally {
			// Walks backward so each removal does not shift entries still to be checked.
			for (int i = reviews.size() - 1; i >= 0; i--) {
				String rc = reviews.get(i).getAsJsonObject().get("Rc").getAsString();
				if ("明天再约客户".equals(rc) || "好的".equals(rc)) {
					reviews.remove(i);
				}
			}
		}
	}

	/** A manager (lisi, function 30009) deletes a subordinate's report by a long press in 下属. */
	@Test
	public void managerDeletesASubordinatesReport() throws Exception {
		try {
			startLoggedInAs("lisi", "abc123");
			open(RiBaoActivity.class, null);
			// The subordinates button must be visible for this manager account.
			assertTrue(view(R.id.btn_my_guangbo).isShown());
			click(R.id.btn_my_guangbo);
			assertTrue(d.runUntil(() -> !d.visibleTexts().contains("今日召开销售例会。")
					&& d.visibleTexts().contains("今日带看两组客户，凤岭·云境意向强。"), 5000));
			ListView l = list();
			int row = 0;
			while (!(l.getItemAtPosition(row) instanceof SyDailyWorkReport)) {
				row++;
			}
			// Adapter positions are turned into child indexes by subtracting the first visible
			// position: report at position 2 with position 0 first gives child 2.
			l.getChildAt(row - l.getFirstVisiblePosition()).performLongClick();
			assertTrue(shows("是否删除该日报", 3000));
			ViewGroup buttons = (ViewGroup) StartDriver.dialog().getWindow().getDecorView();
			ArrayList<View> ok = new ArrayList<View>();
			// The confirm button is found by its label in the dialog's views.
			buttons.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
			ok.get(0).performClick();
			assertTrue(d.runUntil(() -> "删除成功".equals(StartDriver.toast()), 5000));
			// The deleted report stays listed, its text replaced by the app's deleted-content
			// string.
			assertTrue(shows(d.current().getString(R.string.deleted_guangbo_content), 5000));
			assertFalse(d.visibleTexts().contains("今日带看两组客户，凤岭·云境意向强。"));
		} finally {
			// The record is still in the store after the delete, so resetting Del to 0 restores
			// the report.
			d.server.store().find("DailyWorkReports", "Id", "RB1").addProperty("Del", 0);
		}
	}
}
