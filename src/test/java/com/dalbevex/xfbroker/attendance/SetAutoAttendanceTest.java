/*
 * Tests the automatic attendance settings screen opened from AttendanceActivity. It checks that
 * the switches write their values at once to a preferences file keyed by the last broker's id,
 * which the test reads back directly. It also checks that the reminder's time row appears only
 * once the reminder is on.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.AttendanceActivity;
import com.dalbevex.xfbroker.ui.activity.SetAutoAttendaceActivity;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The automatic attendance settings, opened by the attendance screen's auto-attendance
 * button (which that screen keeps hidden); what they save is read back as the background task
 * (AutoStartWorkTask) reads it.
 */
public class SetAutoAttendanceTest extends AttendanceJobTest {

	@Test
	public void settingsAreSavedForTheBackgroundTask() throws Exception {
		startLoggedIn();
		open(AttendanceActivity.class, null);
		click(R.id.btn_auto_attendance);
		assertTrue(d.runUntil(() -> d.isShowing(SetAutoAttendaceActivity.class.getName()), 3000));
		// The file name is the broker's id followed by auto_attendance, so each broker has
		// separate settings.
		SharedPreferences saved = StartDriver.app().getSharedPreferences(
				BrokerConfig.getInstance().getLastBroker().getBrokerId() + "auto_attendance", Context.MODE_PRIVATE);
		// Unset means off.
		assertFalse(saved.getBoolean("auto", false));
		click(R.id.tbt_auto);
		// Read right after the tap: the switch saves as it is toggled, with no save button.
		assertTrue(saved.getBoolean("auto", false));

		// the reminder's switch stays on the screen while its time row is hidden
		assertFalse(d.visibleTexts().contains("设置上班提醒时间"));
		assertTrue(view(R.id.tbt_startwork_remind).isShown());
		click(R.id.tbt_startwork_remind);
		assertTrue(saved.getBoolean("start_work_remind", false));
		assertTrue(d.visibleTexts().contains("设置上班提醒时间"));
	}
}
