/*
 * Sends a GuangBoTask while the shadow ConnectivityManager reports no network, then checks that
 * the task sits in the account's draft box and not on the server. It then restores the network,
 * finds the task again in the draft box by its content, and sends it once more. Counts are
 * compared against a baseline taken first, since the draft box may already hold drafts from other
 * tests.
 */
package com.dalbevex.xfbroker.background;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A broadcast queued while offline stays in the draft box and is sent on retry. */
public class QueuedUploadTest extends BackgroundJobTest {

	@Test
	public void failedSendStaysInDraftBoxAndIsSentOnRetry() throws Exception {
		startLoggedIn();
		String account = BrokerConfig.getInstance().getLastBroker().getAccount();
		int drafts = DraftBox.getInstance().getDraftCountForAccount(account);
		ConnectivityManager cm = (ConnectivityManager) StartDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager scm = Shadows.shadowOf(cm);
		// The active network is saved here so that it can be put back before the retry.
		NetworkInfo online = cm.getActiveNetworkInfo();

		GuangBoTask task = new GuangBoTask();
		task.setContent("离线时写的广播：凤岭加推");
		task.setOpen(true);
		// A null active network makes the device look offline to the task.
		scm.setActiveNetworkInfo(null);
		GuangBoTask.doBackground(task);
		// The 500 ms give the offline send time to fail and be queued, since there is no other
		// signal to wait on.
		d.run(500);
		assertEquals("kept in the draft box", drafts + 1, DraftBox.getInstance().getDraftCountForAccount(account));
		assertTrue("not sent", !serverHas("离线时写的广播：凤岭加推"));

		scm.setActiveNetworkInfo(online);
		List<DraftItem> items = DraftBox.getInstance().getDraftForAccount(account);
		GuangBoTask retry = null;
		for (DraftItem item : items) {
			// Matches by draft type and content; if several drafts match, the last one found is
			// kept.
			if (item.getType() == DraftItem.DRAFT_GUANGBO && item.taskFromObj() instanceof GuangBoTask
					&& "离线时写的广播：凤岭加推".equals(((GuangBoTask) item.taskFromObj()).getContent())) {
				retry = (GuangBoTask) item.taskFromObj();
			}
		}
		assertTrue("the draft holds the task", retry != null);
		// The retry sends the task rebuilt from the draft, so it is this object's status that is
		// checked at the end.
		GuangBoTask.doBackground(retry);
		assertTrue("sent on retry", d.runUntil(() -> serverHas("离线时写的广播：凤岭加推"), 10000));
		assertTrue("removed from the draft box",
				d.runUntil(() -> DraftBox.getInstance().getDraftCountForAccount(account) == drafts, 5000));
		assertEquals(GuangBoTask.STATUS_SUCCESS, retry.getStatus());
		removeFromStore("GuangBos", "Cn", "离线时写的广播：凤岭加推");
	}

	private boolean serverHas(String content) {
		synchronized (d.server.store()) {
			for (JsonElement e : d.server.store().snapshot("GuangBos")) {
				// The snapshot is read under the lock; a record without Cn makes getAsString
				// throw.
				if (content.equals(e.getAsJsonObject().get("Cn").getAsString())) {
					return true;
				}
			}
		}
		return false;
	}
}
