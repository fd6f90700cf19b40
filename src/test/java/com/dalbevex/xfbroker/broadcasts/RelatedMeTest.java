/*
 * Checks two activity screens of the logged-in account. The related-to-me list shows a seeded
 * comment by 李四 that opens the broadcast it belongs to. The trace list's newest entry is worked
 * out from the server store and then looked for on screen.
 */
package com.dalbevex.xfbroker.broadcasts;

import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedMeActivity;
import com.dalbevex.xfbroker.ui.activity.TraceActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** What others did on my posts (related to me) and my own trace. */
public class RelatedMeTest extends BroadcastJobTest {
	@Test
	public void commentOnMyBroadcastIsRelatedToMe() throws Exception {
		startLoggedIn();
		RelatedMeActivity.showRelatedMe(d.current());
		waitFor(RelatedMeActivity.class);
		waitForText("恭喜，周末一起带客");
		assertTrue(d.visibleTexts().contains("李四"));

		// the comment opens the broadcast it is on
		d.current().getWindow().getDecorView();
		android.widget.ListView lv = listOf(d.current().getWindow().getDecorView());
		lv.getChildAt(0).findViewById(com.dalbevex.xfbroker.R.id.tv_content).performClick();
		waitFor(GuangBoDetailActivity.class);
		waitForText("凤岭·云境今日认筹火爆");
	}

	@Test
	public void myTraceListsWhatIDid() throws Exception {
		startLoggedIn();
		TraceActivity.show(d.current());
		waitFor(TraceActivity.class);
		// my newest trace heads the list (the seed's 发广播, or what an earlier test did)
		JsonObject newest = null;
		for (JsonElement e : d.server.store().snapshot("Traces")) {
			JsonObject t = e.getAsJsonObject();
			// Keeps the ZHANGSAN trace with the greatest Ti by string comparison; because the test
			// is >=, of equal Ti values the one later in the snapshot wins.
			if (ZHANGSAN.equals(t.get("Owner").getAsString())
					&& (newest == null || t.get("Ti").getAsString().compareTo(newest.get("Ti").getAsString()) >= 0)) {
				newest = t;
			}
		}
		// Only the first string of the chosen trace's Info array is waited for on screen.
		waitForText(newest.get("Info").getAsJsonArray().get(0).getAsString());
	}
}
