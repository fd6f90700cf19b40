package com.dalbevex.xfbroker.attendance;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.AttendanceActivity;
import com.dalbevex.xfbroker.ui.activity.ImproperAttendanceActivity;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Signing in by location. The location stand-in reports 22.24499, 113.57483, inside the
 * seeded geofence (22.2450, 113.5750, 300 m); the rule's times make the punch on time or late.
 */
public class AttendanceTest extends AttendanceJobTest {

	private void rule(String sti, String oti) {
		JsonObject r = d.server.store().object("AttendanceRule");
		r.addProperty("Sti", sti);
		r.addProperty("Oti", oti);
		while (d.server.store().list("AttendancePunches").size() > 0) {
			d.server.store().list("AttendancePunches").remove(0);
		}
	}

	@Test
	public void signInOnTimeShowsTheSignInTime() throws Exception {
		startLoggedIn();
		rule("23:59", "23:59");
		open(AttendanceActivity.class, null);
		assertTrue(d.runUntil(() -> view(R.id.start_work).getVisibility() == View.VISIBLE, 5000));
		assertEquals("23:59", text(R.id.start_work_time));
		// the time stands beside its label, which the time does not overwrite
		assertTrue(d.visibleTexts().containsAll(Arrays.asList("上班时间", "下班时间")));
		click(R.id.start_work);
		assertTrue(showsPart("已签到 ", 8000));
		assertEquals(View.GONE, view(R.id.start_work).getVisibility());
		assertEquals(1, d.server.store().list("AttendancePunches").size());
	}

	@Test
	public void aLateSignInNeedsItsReason() throws Exception {
		startLoggedIn();
		rule("00:00", "23:59");
		open(AttendanceActivity.class, null);
		assertTrue(d.runUntil(() -> view(R.id.start_work).getVisibility() == View.VISIBLE, 5000));
		click(R.id.start_work);
		assertTrue(d.runUntil(() -> d.isShowing(ImproperAttendanceActivity.class.getName()), 8000));
		assertEquals("请填写迟到原因", ((android.widget.TextView) view(R.id.aet_reason)).getHint().toString());

		// sent without a reason: the server refuses it and nothing is recorded
		click(R.id.btn_send);
		assertTrue(d.runUntil(() -> "打卡失败!".equals(StartDriver.toast()), 8000));
		assertEquals(0, d.server.store().list("AttendancePunches").size());

		open(AttendanceActivity.class, null);
		assertTrue(d.runUntil(() -> view(R.id.start_work).getVisibility() == View.VISIBLE, 5000));
		click(R.id.start_work);
		assertTrue(d.runUntil(() -> d.isShowing(ImproperAttendanceActivity.class.getName()), 8000));
		type(R.id.aet_reason, "客户临时约见");
		click(R.id.btn_send);
		assertTrue(d.runUntil(() -> d.isShowing(AttendanceActivity.class.getName()), 8000));
		assertTrue(showsPart("迟到 ", 8000));
		assertEquals(View.VISIBLE, view(R.id.btn_startwork_reason).getVisibility());

		// 考勤 v2's day record tells how many minutes late
		open(KaoQinActivity1.class, null);
		assertTrue(d.runUntil(() -> d.visibleTexts().stream().anyMatch(t -> t.matches("迟到[1-9][0-9]*分钟")), 15000));
	}

	/** The photo taken for a late sign-in is sent with it and kept with the punch. */
	@Test
	public void aLateSignInSendsItsPhoto() throws Exception {
		startLoggedIn();
		rule("00:00", "23:59");
		open(AttendanceActivity.class, null);
		assertTrue(d.runUntil(() -> view(R.id.start_work).getVisibility() == View.VISIBLE, 5000));
		click(R.id.start_work);
		Activity screen = waitFor(ImproperAttendanceActivity.class);
		// the camera saves its photo where the screen asked, and the system makes the screen anew
		// from its state (no SD card here: the photo is a temporary file)
		File photo = File.createTempFile("Sy-photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Bundle state = new Bundle();
		state.putSerializable("OutputFile", photo);
		ActivityController<ImproperAttendanceActivity> again = Robolectric.buildActivity(ImproperAttendanceActivity.class, screen.getIntent()).setup(state);
		Method result = ImproperAttendanceActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(again.get(), 1, Activity.RESULT_OK, null);
		((TextView) again.get().findViewById(R.id.aet_reason)).setText("客户临时约见");
		again.get().findViewById(R.id.btn_send).performClick();
		assertTrue(d.runUntil(() -> "打卡成功!".equals(StartDriver.toast()), 8000));
		JsonObject punch = d.server.store().list("AttendancePunches").get(0).getAsJsonObject();
		assertTrue("photo kept: " + punch, punch.has("Pic") && d.server.store().find("Uploads", "Id", punch.get("Pic").getAsString()) != null);
		photo.delete();
	}
}
