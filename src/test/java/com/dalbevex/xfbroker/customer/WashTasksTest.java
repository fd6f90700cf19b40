/*
 * Checks the wash-task flow. XiKeActivity lists the wash customers from the stub server as
 * SyCustomerWashVm rows under a header of counts, and a row opens CustomerDetailActivity. Its 处理
 * popup leads through FaGuangBoActivity to XinFangBaoBeiActivity, whose submit writes a record
 * into the server store's Reports list. The report test changes the shared store and undoes that
 * in finally, because the other tests here expect task W01 unwashed and no report. A last test
 * checks that the wash entry on the main screen depends on the account logged in.
 */
package com.dalbevex.xfbroker.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerWashVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.MainActivity;
import com.dalbevex.xfbroker.ui.activity.XiKeActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wash tasks: the broker's customers to wash, each opening as a customer to process. */
public class WashTasksTest extends CustomerJobTest {
	/** Listed with the initial on its circle, readable; a row opens the customer. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void washTasksAreListed() throws Exception {
		startOnMain();
		XiKeActivity.show(d.current());
		waitFor(XiKeActivity.class);
		waitForText("钱进");
		// The initial is found as the first visible view whose whole trimmed text is that one
		// character. Its parent is the row, which the spacing checks below use.
		TextView icon = (TextView) find(d.current().getWindow().getDecorView(), "钱");
		initialReads(icon);
		// The circle must be at least twice the text size tall. For example, 28 px text needs an
		// icon of 56 px or more.
		assertTrue(icon.getHeight() >= 2 * icon.getTextSize());
		// the initial, the name, the phone and date of the next line, and the count (on one line) before the follow date each stand apart
		assertApart((View) icon.getParent(), R.id.iv_icon, R.id.tv_content2);
		assertApart((View) icon.getParent(), R.id.tv_number1, R.id.tv_number2);
		assertApart((View) icon.getParent(), R.id.tv_number3, R.id.tv_number4);
		// A line count of 1 means the count text did not wrap.
		assertEquals(1, ((TextView) ((View) icon.getParent()).findViewById(R.id.tv_number3)).getLineCount());
		assertShowsNone(listRowOf("钱进"), "状态", "时间");
		tapRowOf(SyCustomerWashVm.class);
		waitFor(CustomerDetailActivity.class);
		waitForText("钱进");
		waitForText("139****0033");
		// his one number: the code hides the second phone row, and its number with it
		assertFalse(view(R.id.et_phone2).isShown());
	}

	/** The header counts the company's tasks and his own, none washed yet, and shows the rate once with its %. */
	@Test
	public void headerCountsTheTasks() throws Exception {
		startOnMain();
		XiKeActivity.show(d.current());
		waitFor(XiKeActivity.class);
		// The expected header follows from the seeded store: one task and none washed, hence 0
		// done, 1 left, a rate of 0.00% and rank 1. It depends on W01 being unwashed, which the
		// report test restores.
		waitForText("本次任务共计1位客人，已完成0位，还剩下1位。 你完成了0位客人,你本次任务完成0次推荐，成功率为0.00%，排名第1名。");
	}

	/**
	 * The result popup names its three choices; 洗客成功 with its follow-up written opens the report
	 * form with the customer's real number (his shown one is hidden), which reports him.
	 */
	@Test
	public void washedCustomerIsReportedWithHisRealNumber() throws Exception {
		// The task object is fetched before the run so the finally block can reset this same
		// object by removing the fields the flow adds.
		JsonObject task = d.server.store().find("WashTasks", "Id", "W01");
		try {
			startOnMain();
			XiKeActivity.show(d.current());
			waitFor(XiKeActivity.class);
			waitForText("钱进");
			tapRowOf(SyCustomerWashVm.class);
			waitFor(CustomerDetailActivity.class);
			waitForText("139****0033");
			// The title must end before the follow-up button begins, so the two never overlap.
			assertTrue(d.describe(), view(R.id.tv_title).getRight() <= view(R.id.btn_genjin).getLeft());
			// the result button 处理, shown for a wash customer, opens the popup
			tap("处理");
			View menu = shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView();
			// texts collects every TextView below the popup's content in tree order, so this also
			// proves the popup holds no other text.
			assertEquals(Arrays.asList("洗客成功", "客户失效", "跳过客户"), texts(menu, new ArrayList<String>()));
			tapView(find(menu, "洗客成功"));
			FaGuangBoActivity compose = (FaGuangBoActivity) waitFor(FaGuangBoActivity.class);
			((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText("钱先生仍在看房，同意报备");
			compose.findViewById(R.id.tvPublish).performClick();
			waitFor(XinFangBaoBeiActivity.class);
			// The report form carries the full number, although the detail screen showed it
			// masked.
			assertEquals("13900000033", text(R.id.edt_tel));
			click(R.id.tv_loupan);
			// The project picker is an AlertDialog list. Each poll looks for a showing dialog
			// whose items include 凤岭·云境 and clicks that item, so the loop ends only once the
			// choice is made. A dialog not yet shown, or one without the item, makes the poll
			// return false and try again.
			assertTrue(d.runUntil(() -> {
				android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				CharSequence[] items = dlg == null || !dlg.isShowing() ? null : shadowOf(dlg).getItems();
				int i = items == null ? -1 : Arrays.asList(items).indexOf("凤岭·云境");
				if (i >= 0) {
					shadowOf(dlg).clickOnItem(i);
				}
				return i >= 0;
			}, 8000));
			click(R.id.btn_submit);
			// The submit reaches the server's store only later, so the store is polled for up to
			// 10 s for a report with that PlainTel.
			assertTrue(d.runUntil(() -> d.server.store().find("Reports", "PlainTel", "13900000033") != null, 10000));
			assertEquals("钱进", d.server.store().find("Reports", "PlainTel", "13900000033").get("Name").getAsString());
		} finally {
			// the task back to unwashed, the report and follow-up gone, for the other tests
			task.remove("Ft");
			task.remove("Type");
			d.server.store().list("Reports").remove(d.server.store().find("Reports", "PlainTel", "13900000033"));
			// Iterating a snapshot while removing from the live list keeps the removal from
			// disturbing the loop. Only the first follow-up whose Cid is W01 is removed, then the
			// loop breaks.
			for (JsonElement e : d.server.store().snapshot("Follows")) {
				if (new JsonPrimitive("W01").equals(e.getAsJsonObject().get("Cid"))) {
					d.server.store().list("Follows").remove(e);
					break;
				}
			}
		}
	}

	/** After login the app asks whether the broker washes: zhangsan, who holds wash tasks, has 公司洗客 on the business tab; lisi has not. */
	@Test
	public void onlyAWashBrokerHasTheWashEntry() throws Exception {
		// The account logged in first must not have the entry. startOnMain then switches to the
		// default account within the same test, whose tasks make the entry appear.
		startLoggedInAs("lisi", "abc123");
		MainActivity.show(d.current());
		waitFor(MainActivity.class);
		waitToSee("公共客人池");
		assertFalse(sees("公司洗客"));
		startOnMain();
		MainActivity.show(d.current());
		waitFor(MainActivity.class);
		tap("公司洗客");
		waitFor(XiKeActivity.class);
		waitForText("钱进");
	}
}
