/*
 * Opens BrokerCardActivity against the stub server. One test shows lisi's card by id, checking his
 * phone, name and department. The other opens his card from work group WG01 as its creator, then
 * grants and revokes admin. After each toast it checks both the group's Admins in the store and
 * the role and button text on the card.
 */
package com.dalbevex.xfbroker.chat;

import android.app.Activity;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A broker's card from the server, and a group creator making a member an admin from it. */
public class BrokerCardTest extends ChatJobTest {

	@Test
	public void cardShowsTheBroker() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		BrokerCardActivity.show(d.current(), LISI_ID, "李四");
		waitFor(BrokerCardActivity.class);
		// Waits on the phone first because it arrives with the server load; the later checks then
		// read text that is already there.
		waitToSee("13800000002");
		assertTrue(sees("李四"));
		assertTrue(sees("销售一部"));
	}

	@Test
	public void creatorMakesAMemberAdmin() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		SyAddressBook ab = new SyAddressBook();
		ab.setId(LISI_ID);
		ab.setNa("李四");
		ab.setWgRo(0);
		BrokerCardActivity.showQunCard(d.current(), ab, "WG01", true);
		Activity card = waitFor(BrokerCardActivity.class);
		waitToSee("设为管理员");
		click(card, R.id.btn_update_admin);
		assertTrue(d.runUntil(() -> "已设置".equals(toast()), 10000));
		// The group record is read once; the same object is checked again after the role is
		// cancelled.
		JsonObject g = d.server.store().find("WorkGroups", "Id", "WG01");
		assertTrue(g.get("Admins").toString().contains(LISI_ID));
		assertTrue(d.runUntil(() -> "管理员".equals(((TextView) card.findViewById(R.id.tv_qun_role)).getText().toString()), 5000));
		// the button follows the new role: it now cancels, and then grants again
		waitToSee("取消管理员");
		click(card, R.id.btn_update_admin);
		// Cancelling asks for confirmation, while granting in the steps above did not.
		tap("确定");
		assertTrue(d.runUntil(() -> "已取消".equals(toast()), 10000));
		assertFalse(g.get("Admins").toString().contains(LISI_ID));
		waitToSee("设为管理员");
	}
}
