/*
 * Seeds a chat message from LISI to ZHANGSAN into the stub store, creates BrokerService directly
 * through Robolectric, and waits for the service on its own to write the message into the local
 * ChatMessageDao and post a notification. The finally block destroys the service and removes the
 * message, since both would otherwise outlive the test.
 */
package com.dalbevex.xfbroker.background;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.service.BrokerService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The background service polls the chat messages, stores them and shows a notification. */
public class ChatPollingTest extends BackgroundJobTest {

	@Test
	public void serviceStoresAnotherBrokersMessageAndNotifies() throws Exception {
		startLoggedIn();
		topTaskIsCurrentScreen();
		// lisi sends zhangsan a message (as his app would, into the server's store)
		JsonObject m = new JsonObject();
		m.addProperty("Id", "POLL-1");
		m.addProperty("Se", LISI);
		m.addProperty("Re", ZHANGSAN);
		m.addProperty("Con", "周六一起去五象看房");
		m.addProperty("St", Store.format(new Date()));
		m.addProperty("Isr", 0);
		// The add runs under the store's lock, because server threads read the same list.
		synchronized (d.server.store()) {
			d.server.store().list("ChatMessages").add(m);
		}

		// Only create() is called, so whatever fetches the message must start from the service's
		// creation.
		ServiceController<BrokerService> service = Robolectric.buildService(BrokerService.class).create();
		try {
			// The long 15-second wait lets the service fetch on its own, since nothing here asks
			// for the message directly.
			assertTrue("message stored", d.runUntil(() -> stored("周六一起去五象看房"), 15000));
			assertTrue("notification shown: " + notificationTexts(),
					d.runUntil(() -> notificationTexts().contains("收到新私信，点击查看。"), 5000));
		} finally {
			service.destroy();
			removeFromStore("ChatMessages", "Id", "POLL-1");
		}
	}

	private static boolean stored(String content) {
		// Reads the locally stored conversation between the two brokers and matches on the content
		// alone.
		List<SyChatMessageVm> chats = new ChatMessageDao().getChatMessage(ZHANGSAN, LISI);
		for (SyChatMessageVm c : chats) {
			if (content.equals(c.getCon())) {
				return true;
			}
		}
		return false;
	}
}
