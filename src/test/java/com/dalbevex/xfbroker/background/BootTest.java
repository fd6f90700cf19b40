/*
 * Checks, without logging in and without the JobTest driver, that a boot-completed broadcast makes
 * the app start BrokerService.
 */
package com.dalbevex.xfbroker.background;

import android.content.Intent;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.service.BrokerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The background service is started when the device has booted (BootReceiver, manifest). */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

	@Test
	public void bootStartsTheBackgroundService() {
		StartDriver.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper, so it is idled before asking what was
		// started; getNextStartedService gives the earliest start not yet taken, so only the first
		// start is checked.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(StartDriver.app()).getNextStartedService();
		assertTrue("a service was started", started != null);
		assertEquals(BrokerService.class.getName(), started.getComponent().getClassName());
	}
}
