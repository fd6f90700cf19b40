package com.dalbevex.xfbroker.attendance;

import com.dalbevex.stub.server.Store;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.bean.SySpecificSubAttendanceStatVm;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.dalbevex.xfbroker.ui.activity.SubKaoQinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.SubSpecificKaoQinActivity;
import com.dalbevex.xfbroker.ui.activity.SubXiaShuKaoQinDetailActivity;
import com.google.gson.JsonObject;
import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A manager's view of his subordinates' attendance. lisi, who holds the subordinates'
 * statistics right (function 40005), sees zhangsan's late sign-in of today from the subordinates'
 * tab down to zhangsan's days of that kind and zhangsan's calendar.
 */
public class SubKaoQinTest extends AttendanceJobTest {

	/** Today's cell of the month shown. */
	private static DayView today(View v) {
		return cell(v, new CalendarDate());
	}

	/** The day's cell of the month shown. */
	private static DayView cell(View v, CalendarDate day) {
		if (v instanceof DayView) {
			State s = ((DayView) v).getDay().getState();
			return ((DayView) v).getDay().getDate().equals(day) && s != State.PAST_MONTH && s != State.NEXT_MONTH ? (DayView) v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			DayView t = cell(((ViewGroup) v).getChildAt(i), day);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The texts of the day's rows. */
	private List<String> rowTexts() {
		ListView l = list();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) {
			if (l.getItemAtPosition(i) instanceof SyAttendanceVm) {
				texts(l.getAdapter().getView(i, null, l), texts);
			}
		}
		return texts;
	}

	@Test
	public void subordinatesLateDaysAndCalendar() throws Exception {
		while (d.server.store().list("AttendancePunches").size() > 0) {
			d.server.store().list("AttendancePunches").remove(0);
		}
		JsonObject p = new JsonObject();
		p.addProperty("BrokerId", ZHANGSAN);
		p.addProperty("Io", true);
		p.addProperty("Ti", Store.format(new Date()));
		p.addProperty("Late", true);
		p.addProperty("Minutes", 15);
		p.addProperty("Out", false);
		p.addProperty("Addr", "五象总部-良庆区五象大道1号");
		d.server.store().list("AttendancePunches").add(p);
		startLoggedInAs("lisi", "abc123");
		open(KaoQinActivity1.class, null);
		assertTrue(view(R.id.btn_xiashu).isShown());
		click(R.id.btn_xiashu);
		assertTrue(d.runUntil(() -> "1人".equals(text(R.id.tv_beLate_count)), 5000));
		click(R.id.ll_beLate);
		assertTrue(d.runUntil(() -> d.isShowing(SubKaoQinDetailActivity.class.getName()), 3000));
		assertTrue(shows("张三", 5000));
		assertTrue(d.visibleTexts().contains("15分钟"));

		// another sandbox's stub server (a test of another graphics mode) may set the server
		// setting after the app started; the day list keeps to the app's server
		String server = System.getProperty(StubServer.SERVER_PROPERTY);
		System.setProperty(StubServer.SERVER_PROPERTY, "http://127.0.0.1:9/");
		try {
			clickRow(o -> true);
			assertTrue(d.runUntil(() -> d.isShowing(SubSpecificKaoQinActivity.class.getName()), 3000));
		} finally {
			System.setProperty(StubServer.SERVER_PROPERTY, server);
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(shows(day, 5000));
		assertTrue(d.visibleTexts().contains("迟到记录"));
		assertTrue(d.visibleTexts().contains("异常1次"));

		// zhangsan's calendar marks today as not normal; tapping it shows the day's record
		clickRow(o -> o instanceof SySpecificSubAttendanceStatVm);
		assertTrue(d.runUntil(() -> d.isShowing(SubXiaShuKaoQinDetailActivity.class.getName()), 3000));
		assertTrue(d.runUntil(() -> "1".equals(today(d.current().getWindow().getDecorView()).getDay().getMark()), 5000));
		today(d.current().getWindow().getDecorView()).performClick();
		assertTrue(shows(day + " 标准考勤", 5000));
		// the punched row (below the calendar: read from the adapter) shows the punch's place as the app sent it
		assertTrue(d.runUntil(() -> rowTexts().contains("五象总部-良庆区五象大道1号"), 5000));
	}

	/** Opened for last month, zhangsan's calendar shows that month with his late day marked. */
	@Test
	public void subordinatesCalendarOpensOnTheMonthAsked() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 15);
		JsonObject p = new JsonObject();
		p.addProperty("BrokerId", ZHANGSAN);
		p.addProperty("Io", true);
		p.addProperty("Ti", Store.format(c.getTime()));
		p.addProperty("Late", true);
		p.addProperty("Minutes", 5);
		p.addProperty("Out", false);
		d.server.store().list("AttendancePunches").add(p);
		try {
			startLoggedInAs("lisi", "abc123");
			open(SubXiaShuKaoQinDetailActivity.class, new Intent().putExtra("Id", ZHANGSAN)
					.putExtra("Year", c.get(Calendar.YEAR)).putExtra("Month", c.get(Calendar.MONTH) + 1));
			String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
			assertTrue(d.runUntil(() -> view(R.id.tv_data) != null && month.equals(text(R.id.tv_data)), 5000));
			CalendarDate day = new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 15);
			assertTrue(d.runUntil(() -> "1".equals(cell(d.current().getWindow().getDecorView(), day).getDay().getMark()), 5000));
		} finally {
			d.server.store().list("AttendancePunches").remove(p);
		}
	}
}
