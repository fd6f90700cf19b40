/*
 * Checks that DraftBox keeps a queued send across a restart, per account. BrokerConfig is
 * initialised and the last broker set before any draft is added, so the draft belongs to that
 * account. The test adds the same task twice, saves, then calls DraftBox.init again to read back
 * the stored state and compares the restored task. A removal followed by another init shows that
 * deletions are stored as well.
 */
package com.dalbevex.xfbroker.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AbsTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A send queued in the draft box is still there, for its account only, after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftBoxTest {

	/**
	 * A minimal AbsTask with one field of its own, so the round trip shows whether a subclass's
	 * fields survive.
	 */
	static class TextTask extends AbsTask {
		String content;
	}

	@Test
	public void queuedSendSurvivesRestart() {
		Context ctx = RuntimeEnvironment.getApplication();
		BrokerConfig.init(ctx);
		SyBroker broker = new SyBroker();
		broker.setAccount("agent1");
		BrokerConfig.getInstance().setLastBroker(broker);

		DraftBox.init(ctx);
		TextTask task = new TextTask();
		task.content = "今天带看两组客户";
		DraftBox.getInstance().addGuangBoToDraftBox(task);
		DraftBox.getInstance().addGuangBoToDraftBox(task); // stored again: still one entry
		assertTrue(DraftBox.getInstance().save());

		DraftBox.init(ctx); // restart: a new box reads the stored state
		List<DraftItem> drafts = DraftBox.getInstance().getDraftForAccount("agent1");
		assertEquals(1, drafts.size());
		assertEquals(DraftItem.DRAFT_GUANGBO, drafts.get(0).getType());
		// taskFromObj rebuilds the stored task, and the cast succeeds only if it comes back as a
		// TextTask.
		TextTask reopened = (TextTask) drafts.get(0).taskFromObj();
		assertEquals(task.getTaskId(), reopened.getTaskId());
		assertEquals("今天带看两组客户", reopened.content);
		// Another account sees none of the drafts stored for agent1.
		assertEquals(0, DraftBox.getInstance().getDraftCountForAccount("agent2"));

		// removeFromDraftBox is static and takes the id as a string. The init that follows proves
		// the removal was stored, not only held in memory.
		DraftBox.removeFromDraftBox(task.getTaskId().toString()); // sent later: gone for good
		DraftBox.init(ctx);
		assertEquals(0, DraftBox.getInstance().getDraftCountForAccount("agent1"));
	}
}
