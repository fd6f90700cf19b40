package com.dalbevex.xfbroker.k;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J47: a punch in the geofence from the attendance v2 screen. The location stand-in reports
 * 22.24499, 113.57483, inside the server's geofence (22.2450, 113.5750, 300 m); a start time of
 * 23:59 makes the sign-in on time, so it is sent without the reason dialog.
 */
public class KaoQinTest extends KTest {

	@Test
	public void punchInTheGeofenceIsRecordedAndShown() throws Exception {
		startLoggedIn();
		JsonObject rule = d.server.store().object("AttendanceRule");
		rule.addProperty("Sti", "23:59");
		rule.addProperty("Oti", "23:59");
		while (d.server.store().list("AttendancePunches").size() > 0) {
			d.server.store().list("AttendancePunches").remove(0);
		}
		open(KaoQinActivity1.class, null);
		assertTrue(shows("暂无打卡时间", 15000));
		assertTrue(d.visibleTexts().contains("（上班时间23:59）"));
		// the row due takes the location once the location stand-in reports it
		assertTrue(showsPart("已进入考勤范围", 10000));
		assertTrue(d.visibleTexts().contains("上班打卡"));
		click(R.id.ll_shangban_daka_juti);
		assertTrue(d.runUntil(() -> "打卡成功!".equals(StartDriver.toast()), 8000));
		assertEquals(1, d.server.store().list("AttendancePunches").size());
		assertTrue(showsPart("打卡时间", 8000));
	}
}
