/*
 * Tests punching from KaoQinActivity1 inside the geofence. Each test sets the rule's start time
 * and clears punches through startAt, opens the screen and waits until the due row reports the
 * broker inside the fence. An on-time punch is sent directly. A late one opens a dialog that needs
 * a photo and a reason. The photo is delivered by calling the screen's onActivityResult, as a
 * camera would.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A punch in the geofence from the attendance v2 screen. The location stand-in reports
 * 22.24499, 113.57483, inside the server's geofence (22.2450, 113.5750, 300 m); a start time of
 * 23:59 makes the sign-in on time, so it is sent without the reason dialog.
 */
public class KaoQinTest extends AttendanceJobTest {

	/** The rule's start time (end 23:59), and no punches yet. */
	private void startAt(String sti) {
		// Writes to the shared rule record that the server checks punches against.
		JsonObject rule = d.server.store().object("AttendanceRule");
		rule.addProperty("Sti", sti);
		rule.addProperty("Oti", "23:59");
		while (d.server.store().list("AttendancePunches").size() > 0) {
			d.server.store().list("AttendancePunches").remove(0);
		}
	}

	@Test
	public void punchInTheGeofenceIsRecordedAndShown() throws Exception {
		startLoggedIn();
		startAt("23:59");
		open(KaoQinActivity1.class, null);
		assertTrue(shows("暂无打卡时间", 15000));
		assertTrue(d.visibleTexts().contains("（上班时间23:59）"));
		// the row due takes the location once the location stand-in reports it
		assertTrue(showsPart("已进入考勤范围", 10000));
		assertTrue(d.visibleTexts().contains("上班打卡"));
		// the back control shows the back arrow, not a grey dot
		assertBackArrow();
		// the punch button stands on the first screen, in its row beside the 上 tag
		assertTrue(view(R.id.ll_shangban_daka_juti).getGlobalVisibleRect(new android.graphics.Rect()));
		click(R.id.ll_shangban_daka_juti);
		assertTrue(d.runUntil(() -> "打卡成功!".equals(StartDriver.toast()), 8000));
		assertEquals(1, d.server.store().list("AttendancePunches").size());
		assertTrue(showsPart("打卡时间", 8000));
	}

	/** A punch, then back before the punch button comes back (1.5 s): the screen is gone by then. */
	@Test
	public void backRightAfterAPunch() throws Exception {
		startLoggedIn();
		startAt("23:59");
		Activity screen = open(KaoQinActivity1.class, null);
		assertTrue(showsPart("已进入考勤范围", 15000));
		click(R.id.ll_shangban_daka_juti);
		// Back is pressed right after the punch, before the button returns, so the delayed
		// re-enable must not keep the screen alive.
		screen.onBackPressed();
		d.run(2000);
		// Two seconds is past the 1.5 s delay, so the screen must be destroyed by then.
		assertTrue(screen.isDestroyed());
	}

	/**
	 * A late punch goes through PunchClockDialog, which wants a photo; the photo is bound to it.
	 * In the graphics mode of the start (NATIVE), which saves the photo through java.io.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void latePunchNeedsAPhoto() throws Exception {
		startLoggedIn();
		startAt("00:00");
		Activity screen = open(KaoQinActivity1.class, null);
		assertTrue(showsPart("已进入考勤范围", 15000));
		click(R.id.ll_shangban_daka_juti);
		assertTrue(shows("确定要打卡-迟到？", 3000));
		Dialog dlg = StartDriver.dialog();
		dlg.findViewById(R.id.tv_ok).performClick();
		// Confirming without a photo is refused, and the dialog stays open.
		assertEquals("请上传照片!", StartDriver.toast());

		// the camera (no SD card here: a thumbnail) answers the screen, as the driver does not
		dlg.findViewById(R.id.iv_takephone).performClick();
		// onActivityResult is protected, so reflection is used to call it as the system would
		// after the camera returns.
		Method result = KaoQinActivity1.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// A 40 × 30 bitmap in the "data" extra is the shape of a camera thumbnail result.
		result.invoke(screen, UiHelper.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		((TextView) dlg.findViewById(R.id.edt_xuqiumiaoxu)).setText("早上去看房");
		dlg.findViewById(R.id.tv_ok).performClick();
		assertTrue(d.runUntil(() -> "打卡成功!".equals(StartDriver.toast()), 8000));
		assertTrue(showsPart("迟到", 8000));
		assertTrue(d.runUntil(() -> view(R.id.iv_tupian).isShown(), 3000));
		// The only punch in the store after startAt; its Re field must hold the reason typed in
		// the dialog.
		JsonObject punch = d.server.store().list("AttendancePunches").get(0).getAsJsonObject();
		assertEquals("早上去看房", punch.get("Re").getAsString());
	}
}
