package com.dalbevex.xfbroker.attendance;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.service.BrokerService;
import com.dalbevex.xfbroker.ui.activity.AttendanceActivity;
import com.dalbevex.xfbroker.ui.activity.SetAutoAttendaceActivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.content.SharedPreferences;
import android.text.format.Time;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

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
		SharedPreferences saved = StartDriver.app().getSharedPreferences(
				BrokerConfig.getInstance().getLastBroker().getBrokerId() + "auto_attendance", Context.MODE_PRIVATE);
		assertFalse(saved.getBoolean("auto", false));
		click(R.id.tbt_auto);
		assertTrue(saved.getBoolean("auto", false));

		// the reminder's switch stays on the screen while its time row is hidden
		assertFalse(d.visibleTexts().contains("设置上班提醒时间"));
		assertTrue(view(R.id.tbt_startwork_remind).isShown());
		click(R.id.tbt_startwork_remind);
		assertTrue(saved.getBoolean("start_work_remind", false));
		assertTrue(d.visibleTexts().contains("设置上班提醒时间"));
	}

	/** With auto punching on, inside the hour of its time and the area, the background service punches. */
	@Test
	public void theBackgroundTaskPunchesInsideTheWindow() throws Exception {
		startLoggedIn();
		// on time by the company's rule, no punch yet today
		d.server.store().object("AttendanceRule").addProperty("Sti", "23:59");
		while (d.server.store().list("AttendancePunches").size() > 0) {
			d.server.store().list("AttendancePunches").remove(0);
		}
		open(AttendanceActivity.class, null);
		click(R.id.btn_auto_attendance);
		click(R.id.tbt_auto);
		// the company's punch time (now, by the device's clock), every day, and its area around the
		// location stand-in
		Time now = new Time();
		now.setToNow();
		SharedPreferences.Editor config = StartDriver.app().getSharedPreferences(
				BrokerConfig.getInstance().getLastBroker().getBrokerId() + "attendance", Context.MODE_PRIVATE).edit();
		config.putString("Pit", now.hour + ":" + now.minute).putBoolean("On", true);
		for (String day : new String[] { "Mo", "Tu", "We", "Th", "Fr", "Sa", "Su" }) {
			config.putBoolean(day, true);
		}
		config.putString("La", "22.24499").putString("Lo", "113.57483").commit();

		ServiceController<BrokerService> service = Robolectric.buildService(BrokerService.class).create();
		try {
			assertTrue("punched", d.runUntil(() -> d.server.store().list("AttendancePunches").size() == 1, 10000));
		} finally {
			service.destroy();
		}
	}

	/** Installed and opened offline, before any login: the background service leaves the app running. */
	@Test
	public void theBackgroundTaskWaitsForAFirstLogin() throws Exception {
		Shadows.shadowOf((ConnectivityManager) StartDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		d.launch(SPLASH, null);
		assertTrue(d.runUntil(() -> d.isShowing(LOGIN), 10000));
		ServiceController<BrokerService> service = Robolectric.buildService(BrokerService.class).create();
		try {
			d.run(1000);
			assertTrue(d.isShowing(LOGIN));
		} finally {
			service.destroy();
		}
	}
}
