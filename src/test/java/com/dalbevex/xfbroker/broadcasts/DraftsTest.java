/*
 * Drives the broadcast compose screen through the draft box in two flows. In the first, text saved
 * with tvSave is listed in the draft box and reopens in the compose screen with the same text.
 * Once published, it leaves the box and appears in the broadcast list. In the second, a group
 * broadcast whose publish fails is kept as a draft, then removed with the row's delete button.
 * Both flows start from a logged-in session and check screens and toasts rather than the server
 * store.
 */
package com.dalbevex.xfbroker.broadcasts;

import android.app.Activity;
import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.DraftBoxActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A broadcast saved as a draft, reopened from the draft box and sent; a failed one deleted. */
public class DraftsTest extends BroadcastJobTest {
	@Test
	public void savedDraftReopensAndIsSent() throws Exception {
		startLoggedIn();
		FaGuangBoActivity.faGuangBo(d.current());
		Activity compose = waitFor(FaGuangBoActivity.class);
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText("草稿：五象·滨江府加推房源");
		compose.findViewById(R.id.tvSave).performClick();
		// Saving closes the compose screen, and the draft box is opened only after that screen has
		// gone, with up to five seconds allowed.
		assertTrue(d.runUntil(() -> !d.isShowing(FaGuangBoActivity.class.getName()), 5000));

		DraftBoxActivity.showDraftBox(d.current());
		Activity box = waitFor(DraftBoxActivity.class);
		waitForText("草稿：五象·滨江府加推房源");
		tapRowWith(box, "草稿：五象·滨江府加推房源");
		compose = waitFor(FaGuangBoActivity.class);
		assertEquals("草稿：五象·滨江府加推房源",
				((EditText) compose.findViewById(R.id.edt_guangbo_content)).getText().toString());
		compose.findViewById(R.id.tvPublish).performClick();
		waitForToast("广播发布成功");

		// sent: gone from the draft box, there in the broadcasts
		assertTrue(d.runUntil(() -> d.isShowing(DraftBoxActivity.class.getName())
				&& !d.visibleTexts().contains("草稿：五象·滨江府加推房源"), 10000));
		GuangBoActivity.show(d.current());
		waitFor(GuangBoActivity.class);
		waitForRow("草稿：五象·滨江府加推房源");
	}

	@Test
	public void failedSendStaysInTheDraftBoxUntilDeleted() throws Exception {
		startLoggedIn();
		FaGuangBoActivity.faQunGuangBo(d.current(), "WG99");
		Activity compose = waitFor(FaGuangBoActivity.class);
		publish(compose, "发到已解散的群");
		waitForToast("广播发布失败,存入草稿箱!");

		DraftBoxActivity.showDraftBox(d.current());
		Activity box = waitFor(DraftBoxActivity.class);
		waitForText("发到已解散的群");
		// the row's slide-out delete button
		android.widget.ListView lv = listOf(box.getWindow().getDecorView());
		// Only the rows the list has laid out are scanned, and every row whose tv_content matches
		// has its delete button clicked.
		for (int i = 0; i < lv.getChildCount(); i++) {
			android.view.View row = lv.getChildAt(i);
			if (((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString().equals("发到已解散的群")) {
				row.findViewById(R.id.btn_delete).performClick();
			}
		}
		assertTrue(d.runUntil(() -> !d.visibleTexts().contains("发到已解散的群"), 5000));
	}
}
