/*
 * Delivers push messages through JPushInterface.deliverMessage and checks what the app does with
 * them. For a logged-in broker, the related-to-me count rises by the number of ids in the message,
 * a local broadcast carries the new count, and a notification is shown. With nobody logged in, no
 * notification appears.
 */
package com.dalbevex.xfbroker.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pushed message reaches the app's receiver, which notifies and sends the unread count. */
public class PushTest extends BackgroundJobTest {

	@Test
	public void pushedRelatedMeIsCountedNotifiedAndBroadcast() throws Exception {
		startLoggedIn();
		topTaskIsCurrentScreen();
		// The payload below lists two ids, so both the DAO and the broadcast must show before + 2.
		int before = new UnReadRelatedMeDao().getReview(ZHANGSAN);
		final List<Integer> counts = new ArrayList<Integer>();
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the extra records -1, which then fails the equality check
				// below.
				counts.add(intent.getIntExtra("extra", -1));
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_RELATEDME_REMIND, r);
		try {
			JPushInterface.deliverMessage(StartDriver.app(), "李四评论了你的广播",
					"{\"Type\":1,\"Extra\":0,\"Id\":[\"RM9\",\"RM10\"]}");
			assertTrue("remind broadcast sent", d.runUntil(() -> !counts.isEmpty(), 3000));
			assertEquals(before + 2, (int) counts.get(0));
			assertEquals(before + 2, new UnReadRelatedMeDao().getReview(ZHANGSAN));
			assertTrue("notification shown: " + notificationTexts(),
					notificationTexts().contains("收到新的与我相关信息,点击查看。"));
		} finally {
			// The receiver is unregistered in finally, so broadcasts from later tests do not reach
			// this list.
			BrokerBroadcast.unregistBroadcastReceiver(r);
		}
	}

	@Test
	public void pushIgnoredWhenLoggedOut() throws Exception {
		JPushInterface.deliverMessage(StartDriver.app(), "公告", "{\"Type\":5,\"Extra\":0,\"Id\":[\"GG9\"]}");
		// With no login there is nothing to wait for, so the looper runs 500 ms before the test
		// checks that nothing was posted.
		d.run(500);
		assertTrue(notificationTexts().isEmpty());
	}
}
