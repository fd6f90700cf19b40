/*
 * Opens a chat with lisi and picks 房源 from its action panel to reach the related-demand search. It
 * finds a sale listing by the number part of its short number, then checks that tapping the result
 * returns to the chat with the listing shown there.
 */
package com.dalbevex.xfbroker.broadcasts;

import android.widget.EditText;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.ChatBrokerActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedDemandSearchActivity;

import org.junit.Test;

/** A demand found by its short number (prefix and number) and picked comes back to the screen that asked. */
public class RelatedDemandTest extends BroadcastJobTest {
	@Test
	public void aListingFoundByItsShortNumberIsSentInTheChat() throws Exception {
		startLoggedIn();
		// the app asks for a related demand from a chat's 房源 action
		SyBrokerInfoVm lisi = new SyBrokerInfoVm();
		lisi.setId(LISI);
		lisi.setNa("李四");
		ChatBrokerActivity.show(d.current(), lisi);
		waitFor(ChatBrokerActivity.class);
		click(R.id.btn_action);
		click(R.id.ll_act_fangyuan);
		waitFor(RelatedDemandSearchActivity.class);
		// D001 is a sale: its short number is CS001 (the prefix CS is shown)
		((EditText) view(R.id.edt_search)).setText("001");
		waitForRow("出售住宅凤岭花园 1栋 802");
		// Tapping the row picks the demand and closes the search screen, so the chat is showing
		// again.
		tapRowWith(d.current(), "出售住宅凤岭花园 1栋 802");
		waitFor(ChatBrokerActivity.class);
		waitForText("出售住宅凤岭花园 1栋 802");
	}
}
