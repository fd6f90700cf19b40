/*
 * Starts AutoAttendanceService whenever this receiver gets a broadcast; the received intent is
 * never read, so every delivered action has the same effect.
 */
package com.dalbevex.xfbroker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.xfbroker.service.AutoAttendanceService;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent arg1) {
		Intent localIntent = new Intent(context, AutoAttendanceService.class);
		context.startService(localIntent);
	}
}
