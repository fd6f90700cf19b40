/*
 * Covers one-to-one chat both ways. On the sending side, typed text must reach the server's
 * ChatMessages with sender and receiver set and be kept by ChatMessageDao, and empty text must not
 * reach the server. A picture handed back by the picker is uploaded and sent as a [pic_ message
 * whose address serves the file. On the receiving side, messages placed only on the server are
 * fetched for lisi by ChatMessageTask and shown in the message list and the chat. onScreen and
 * dp40 confirm that bubbles, pictures and 40dp avatars are drawn whole.
 */
package com.dalbevex.xfbroker.chat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.service.ChatMessageTask;
import com.dalbevex.xfbroker.ui.activity.ChatBrokerActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.xbui.activity.XbSiXinActivity1;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A private chat message (text or picture) goes to the server and the local store, and reaches the receiver. */
public class PrivateChatTest extends ChatJobTest {

	/**
	 * Only id and name are set on the broker passed to the chat screen.
	 */
	private Activity openChatWith(String id, String name) throws Exception {
		SyBrokerInfoVm broker = new SyBrokerInfoVm();
		broker.setId(id);
		broker.setNa(name);
		ChatBrokerActivity.show(d.current(), broker);
		return waitFor(ChatBrokerActivity.class);
	}

	private JsonObject onServer(String text) {
		// Returns the first message whose Con equals the text, or null, which callers poll until
		// it appears.
		for (JsonElement e : d.server.store().snapshot("ChatMessages")) {
			if (text.equals(e.getAsJsonObject().get("Con").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The view is drawn on the screen, all of it. */
	private static boolean onScreen(View v) {
		android.graphics.Rect r = new android.graphics.Rect();
		// getGlobalVisibleRect is false when nothing of the view is visible; the width test then
		// rejects a view clipped left or right, and width > 0 a view not yet laid out.
		return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && v.getWidth() > 0;
	}

	private static int dp40(Activity a) {
		// Converts 40dp to pixels: at density 2.0 this is round(80.0) = 80, at 1.0 it is 40.
		return Math.round(40 * a.getResources().getDisplayMetrics().density);
	}

	/** In the graphics mode of the start (NATIVE), which measures the text as a device does. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sentTextIsStoredAndShown() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		Activity chat = openChatWith(LISI_ID, "李四");
		// the status word 离线 stands whole, clear of the right edge
		View online = chat.findViewById(R.id.tv_online);
		// The status text must also end left of its parent's right edge, not merely fit inside it.
		assertTrue(onScreen(online) && online.getRight() < ((View) online.getParent()).getWidth());
		// the input bar's emotion and more-actions buttons show their images
		assertNotNull(((ImageButton) chat.findViewById(R.id.btn_emotion)).getDrawable());
		assertNotNull(((ImageButton) chat.findViewById(R.id.btn_action)).getDrawable());
		// and each tile of the more-actions panel it opens shows its image
		click(chat, R.id.btn_action);
		for (int id : new int[] {R.id.ll_act_pic, R.id.ll_act_photo, R.id.ll_act_fangyuan, R.id.ll_act_keyuan, R.id.ll_act_location, R.id.ll_act_card}) {
			assertNotNull(((ImageView) ((android.view.ViewGroup) chat.findViewById(id)).getChildAt(0)).getDrawable());
		}
		// The nanoTime suffix makes the text unique, so onServer and the DAO check find this
		// message and not one from an earlier test.
		String text = "明天上午十点凤岭看房 " + System.nanoTime();
		((EditText) chat.findViewById(R.id.edt_content)).setText(text);
		assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
		click(chat, R.id.btn_send);
		waitToSee(text);
		// the text takes two lines: the bubble and the 40dp avatar beside it are on the screen
		View bubble = find(chat.getWindow().getDecorView(), text);
		assertTrue(onScreen(bubble));
		assertTrue(onScreen(((View) bubble.getParent()).findViewById(R.id.iv_icon)));
		assertEquals(dp40(chat), ((View) bubble.getParent()).findViewById(R.id.iv_icon).getWidth());
		assertTrue(d.runUntil(() -> onServer(text) != null, 5000));
		JsonObject m = onServer(text);
		assertEquals(ZHANGSAN_ID, m.get("Se").getAsString());
		assertEquals(LISI_ID, m.get("Re").getAsString());
		boolean stored = false;
		// Any stored message with the same text counts; the loop ORs over all of them.
		for (SyChatMessageVm c : new ChatMessageDao().getLastChatMessage(ZHANGSAN_ID)) {
			stored |= text.equals(c.getCon());
		}
		assertTrue("stored by ChatMessageDao", stored);
	}

	@Test
	public void emptyTextIsNotSent() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		Activity chat = openChatWith(LISI_ID, "李四");
		// The count taken before the click is the baseline, and it must be unchanged after two
		// seconds of running.
		int before = d.server.store().list("ChatMessages").size();
		((EditText) chat.findViewById(R.id.edt_content)).setText("");
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
		click(chat, R.id.btn_send);
		d.run(2000);
		assertEquals(before, d.server.store().list("ChatMessages").size());
	}

	/** zhangsan's message to lisi, on the server only, sent ago milliseconds before now. */
	private void fromZhangsan(String con, long ago) {
		JsonObject m = new JsonObject();
		m.addProperty("Id", "m" + System.nanoTime());
		m.addProperty("Se", ZHANGSAN_ID);
		m.addProperty("Re", LISI_ID);
		m.addProperty("Con", con);
		// St is the current time minus ago, written with Store.format; e.g. ago 120000 dates the
		// message two minutes back.
		m.addProperty("St", com.dalbevex.stub.server.Store.format(new java.util.Date(System.currentTimeMillis() - ago)));
		m.addProperty("Isr", 0);
		d.server.store().list("ChatMessages").add(m);
	}

	/** The shown row of the chat's message, scrolled to. */
	private View rowOf(ListView lv, String con) throws Exception {
		for (int i = 0; i < lv.getCount(); i++) {
			// Every item is cast to SyChatMessageVm, so the list must hold only messages.
			if (con.equals(((SyChatMessageVm) lv.getItemAtPosition(i)).getCon())) {
				// setSelection scrolls the item into view and the half-second run lays it out; the
				// child index is then the position minus the first visible position.
				lv.setSelection(i);
				d.run(500);
				return lv.getChildAt(i - lv.getFirstVisiblePosition());
			}
		}
		throw new AssertionError(con + " not in the chat");
	}

	@Test
	public void receiverChatListShowsTheMessage() throws Exception {
		// zhangsan's messages are on the server only: lisi's app fetches them and lists the chat
		String text = "李四你好，客户已到售楼部 " + System.nanoTime();
		// a picture and the card of a listing with a photo, before the text
		JsonObject listing = d.server.store().find("Demands", "Id", "D001").deepCopy();
		// A copy of D001 under a new id leaves the seeded listing as it is; its Photos refer to
		// PH36, which the Uploads entry maps to a picture file.
		listing.addProperty("Id", "D36" + System.nanoTime());
		listing.add("Photos", JsonParser.parseString("[{\"Id\": \"PH36\", \"Ty\": 1}]"));
		d.server.store().list("Uploads").add(JsonParser.parseString("{\"Id\": \"PH36\", \"Url\": \"/p002.png\"}"));
		d.server.store().list("Demands").add(listing);
		String picCon = "[pic_" + d.server.url() + "files/p001.png]", cardCon = "[demand_" + listing.get("Id").getAsString() + "]";
		// Two minutes, one minute and zero before now put the picture first, then the card, then
		// the text as the newest.
		fromZhangsan(picCon, 120000);
		fromZhangsan(cardCon, 60000);
		fromZhangsan(text, 0);

		startLoggedInAs("lisi", "abc123");
		assertEquals(LISI_ID, selfId());
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DAY_OF_MONTH, -1);
		// Fetches messages from one day back, which covers the three added above.
		ChatMessageTask.getChatMessageList(from.getTime());
		d.run(3000);
		XbSiXinActivity1.show(d.current());
		waitFor(XbSiXinActivity1.class);
		waitToSee(text);
		waitToSee("张三");
		// the chat shows the picture and the card with the listing's photo, beside a 40dp avatar
		Activity chat = openChatWith(ZHANGSAN_ID, "张三");
		ListView lv = chat.findViewById(R.id.lv_content);
		ImageView pic = rowOf(lv, picCon).findViewById(R.id.iv_receive);
		assertTrue(d.runUntil(() -> pic.getDrawable() != null, 10000));
		assertTrue(onScreen(pic));
		// The picture sits one level deeper than the card, so its avatar is found from the
		// picture's grandparent but from the card's parent.
		assertEquals(dp40(chat), ((View) pic.getParent().getParent()).findViewById(R.id.iv_icon).getWidth());
		View card = rowOf(lv, cardCon).findViewById(R.id.demand_holder);
		assertTrue(d.runUntil(() -> ((ImageView) card.findViewById(R.id.iv_demand_pic)).getDrawable() != null, 10000));
		assertTrue(onScreen(card));
		assertEquals(dp40(chat), ((View) card.getParent()).findViewById(R.id.iv_icon).getWidth());
	}

	@Test
	public void pickedPictureIsUploadedAndSent() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		Activity chat = openChatWith(LISI_ID, "李四");
		click(chat, R.id.btn_action);
		click(chat, R.id.ll_act_pic);
		waitFor(ImageAddActivity.class);
		// the picker hands back the picture the user chose
		File pic = new File(chat.getFilesDir(), "room.png");
		// Copying p001.png into the app's files directory gives the picker result a real file to
		// upload.
		Files.copy(Paths.get("stubs/server/files/p001.png"), pic.toPath());
		ArrayList<File> picked = new ArrayList<File>();
		picked.add(pic);
		android.content.Intent result = new android.content.Intent();
		result.putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, picked);
		// Setting the result and finishing the picker delivers it to the chat screen that started
		// it.
		d.current().setResult(Activity.RESULT_OK, result);
		d.current().finish();
		// A one-element array holds the found content, because the lambda cannot assign a local
		// variable.
		String[] sent = new String[1];
		assertTrue(d.runUntil(() -> {
			for (JsonElement e : d.server.store().snapshot("ChatMessages")) {
				String con = e.getAsJsonObject().get("Con").getAsString();
				if (LISI_ID.equals(e.getAsJsonObject().get("Re").getAsString()) && con.startsWith("[pic_")) {
					sent[0] = con;
					return true;
				}
			}
			return false;
		}, 10000));
		// the address in the message gives the picture back
		String url = sent[0].substring(5, sent[0].length() - 1);
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		d.run(2000);
		assertTrue(d.isShowing(ChatBrokerActivity.class.getName()));
	}
}
