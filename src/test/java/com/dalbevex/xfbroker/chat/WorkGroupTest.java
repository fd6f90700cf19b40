/*
 * Tests the work-group screens against the server's seeded groups. It covers search over all
 * groups or only the user's own, applying once to a private group, posting a broadcast from a
 * group's title menu, and a creator changing the join type and inviting a colleague. Menus and
 * popups held in private fields are reached through reflection. Tests that change the shared
 * server store undo the change in a finally block, under the store's lock, so later tests see the
 * seed again.
 */
package com.dalbevex.xfbroker.chat;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.task.AddressBookTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.AddressBookActivity;
import com.dalbevex.xfbroker.ui.activity.AddressBookSearchActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.QunGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.QunPrivateActivity;
import com.dalbevex.xfbroker.ui.activity.QunSearchActivity;
import com.dalbevex.xfbroker.ui.activity.QunSettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Work groups found by the search box, from the server's groups. */
public class WorkGroupTest extends ChatJobTest {

	/**
	 * all is passed to QunSearchActivity.show; the two tests below show true reaching every group
	 * and false only the user's own.
	 */
	private Activity openSearch(boolean all) throws Exception {
		startLoggedInAs("zhangsan", "123456");
		QunSearchActivity.show(d.current(), all);
		return waitFor(QunSearchActivity.class);
	}

	@Test
	public void searchShowsMatchingGroups() throws Exception {
		Activity search = openSearch(true);
		((EditText) search.findViewById(R.id.edt_search)).setText("凤岭");
		waitToSee("凤岭项目组");
		// Only the matching group is listed; 销售一部群 does not contain 凤岭.
		assertFalse(sees("销售一部群"));
	}

	@Test
	public void ownGroupsOnlyWhenNotSearchingAll() throws Exception {
		Activity search = openSearch(false);
		((EditText) search.findViewById(R.id.edt_search)).setText("群");
		waitToSee("销售一部群");
		((EditText) search.findViewById(R.id.edt_search)).setText("凤岭");
		// With only own groups searched, 凤岭项目组 is not found, so the empty-result message shows.
		waitToSee("抱歉，没有找到相应的群组！");
	}

	@Test
	public void privateGroupTakesAnApplicationOnce() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		// For G2 the group page opens as QunPrivateActivity, the page carrying the join button.
		QunGuangBoActivity.show(d.current(), "G2");
		Activity page = waitFor(QunPrivateActivity.class);
		assertTrue(sees("凤岭项目组"));
		click(page, R.id.btn_qun_join);
		assertTrue(d.runUntil(() -> "加群申请成功!".equals(toast()), 10000));
		// g is the live store object, so the size check at the end reads the store after the
		// second application.
		JsonObject g = d.server.store().find("WorkGroups", "Id", "G2");
		assertTrue(g.get("Applies").toString().contains(ZHANGSAN_ID));

		// a second application is refused with the server's reason
		QunGuangBoActivity.show(d.current(), "G2");
		page = waitFor(QunPrivateActivity.class);
		click(page, R.id.btn_qun_join);
		assertTrue(d.runUntil(() -> "您已经申请过，请等待管理员审核".equals(toast()), 10000));
		// Still one entry: the refused application added nothing.
		assertEquals(1, g.getAsJsonArray("Applies").size());
	}

	/** Taps the entry of the group page's title menu. */
	private void menu(Activity page, int entry) throws Exception {
		// The right title button opens the menu popup, whose view sits in the private mMenuView
		// field; reflection reaches it so the entry inside can be clicked.
		click(R.id.btn_titlebar_right);
		Field f = QunGuangBoActivity.class.getDeclaredField("mMenuView");
		f.setAccessible(true);
		((android.view.View) f.get(page)).findViewById(entry).performClick();
	}

	@Test
	public void broadcastToTheGroupIsListedOnItsPage() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		QunGuangBoActivity.show(d.current(), "WG01");
		menu(waitFor(QunGuangBoActivity.class), R.id.tv_fa_guangbo);
		Activity compose = waitFor(FaGuangBoActivity.class);
		// The nanoTime suffix makes the text unique, so waitToSee cannot match an older broadcast
		// and the cleanup removes only this one.
		String text = "群通知：周六凤岭集合 " + System.nanoTime();
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText(text);
		compose.findViewById(R.id.tvPublish).performClick();
		assertTrue(d.runUntil(() -> "广播发布成功".equals(toast()), 10000));
		try {
			// the page it was sent from lists it at once, no longer saying the group has none
			waitFor(QunGuangBoActivity.class);
			waitToSee(text);
			assertFalse(sees("抱歉，暂时没有广播！"));
			// A freshly opened page for WG01 lists it too.
			QunGuangBoActivity.show(d.current(), "WG01");
			waitFor(QunGuangBoActivity.class);
			waitToSee(text);
		} finally {
			// Removal runs under the store's lock, and goes through the iterator so the list can
			// be changed while it is walked; every entry whose Cn equals the text is dropped.
			synchronized (d.server.store()) {
				java.util.Iterator<JsonElement> it = d.server.store().list("GuangBos").iterator();
				while (it.hasNext()) {
					if (text.equals(it.next().getAsJsonObject().get("Cn").getAsString())) {
						it.remove();
					}
				}
			}
		}
	}

	@Test
	public void creatorSetsTheJoinTypeAndInvitesAColleagueFoundBySearch() throws Exception {
		startLoggedInAs("lisi", "abc123");
		// the background service's address-book task fills the local address book the picker lists
		AddressBookTask.doBackground(new AddressBookTask());
		QunGuangBoActivity.show(d.current(), "G2");
		menu(waitFor(QunGuangBoActivity.class), R.id.tv_qu_setting);
		Activity setting = waitFor(QunSettingActivity.class);
		JsonObject g = d.server.store().find("WorkGroups", "Id", "G2");
		try {
			tap("加入方式");
			// The join-type choices open in a popup kept in UiHelper's static mPopupWindow, hence
			// f.get(null).
			Field f = UiHelper.class.getDeclaredField("mPopupWindow");
			f.setAccessible(true);
			tapView(find(((PopupWindow) f.get(null)).getContentView(), "允许任何人加入"));
			// Polls until the store's Jt reads 0 and the page names the choice; the finally block
			// puts Jt back to 1.
			assertTrue(d.runUntil(() -> g.get("Jt").getAsInt() == 0 && sees("允许任何人加入"), 10000));

			GridView members = (GridView) setting.findViewById(R.id.gv_qun_numbers);
			// Clicks the grid's last cell, which must lead to the AddressBookActivity picker.
			members.performItemClick(null, members.getCount() - 1, 0);
			waitFor(AddressBookActivity.class);
			click(R.id.tv_search);
			waitFor(AddressBookSearchActivity.class);
			type(R.id.edt_search, "张");
			waitToSee("张三");
			tap("张三");
			waitFor(AddressBookActivity.class);
			// 确定(1) shows that exactly one colleague is picked before confirming.
			waitFor("确定(1)");
			click(R.id.btn_titlebar_right);
			assertTrue(d.runUntil(() -> "邀请成功".equals(toast()), 10000));
			assertTrue(g.getAsJsonArray("Members").contains(new JsonPrimitive(ZHANGSAN_ID)));
		} finally {
			synchronized (d.server.store()) {
				// Restores Jt to 1 and takes zhangsan out of Members, so the invite does not leak
				// into other tests.
				g.addProperty("Jt", 1);
				g.getAsJsonArray("Members").remove(new JsonPrimitive(ZHANGSAN_ID));
			}
		}
	}
}
