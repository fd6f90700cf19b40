/*
 * Starts BrokerService whenever this receiver gets a broadcast; the intent is not inspected, so
 * every delivered action triggers the same start.
 */
package com.dalbevex.xfbroker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.xfbroker.service.BrokerService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {
		Intent localIntent = new Intent(context, BrokerService.class);
		context.startService(localIntent);
	}

}
