package com.dalbevex.xfbroker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.BrokerApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads and writes the ChatMessage table (private messages between brokers) through the shared
 * BrokerDbHelper connection. Readed holds the message's Isr flag: 0 unread, 1 read.
 */
public class ChatMessageDao {

	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;

	public ChatMessageDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}

	private SyChatMessageVm readChatMessage(Cursor cr) {
		SyChatMessageVm cm = new SyChatMessageVm();
		cm.setId(cr.getString(cr.getColumnIndex("Id")));
		cm.setSe(cr.getString(cr.getColumnIndex("Send")));
		cm.setRe(cr.getString(cr.getColumnIndex("Receive")));
		cm.setCon(cr.getString(cr.getColumnIndex("Content")));
		int idx = cr.getColumnIndex("SendTime");
		cm.setSt(cr.isNull(idx) ? null : new Date(cr.getLong(idx)));
		cm.setIsr(cr.getInt(cr.getColumnIndex("Readed")));
		cm.setStatus(cr.getInt(cr.getColumnIndex("Status")));
		return cm;
	}

	private List<SyChatMessageVm> query(String sql, String[] args) {
		List<SyChatMessageVm> ret = new ArrayList<SyChatMessageVm>();
		Cursor cr = db.rawQuery(sql, args);
		while (cr.moveToNext()) {
			ret.add(readChatMessage(cr));
		}
		cr.close();
		return ret;
	}

	/**
	 * Updates the row with the message's Id, or inserts it when there is none.
	 */
	public boolean saveOrUpdate(SyChatMessageVm cm) {
		ContentValues cv = new ContentValues();
		cv.put("Id", cm.getId());
		cv.put("Send", cm.getSe());
		cv.put("Receive", cm.getRe());
		cv.put("Content", cm.getCon());
		if (cm.getSt() != null)
			cv.put("SendTime", cm.getSt().getTime());
		else
			cv.putNull("SendTime");
		cv.put("Readed", cm.getIsr());
		cv.put("Status", cm.getStatus());
		boolean ok = db.update("ChatMessage", cv, "Id=?", new String[] { cm.getId() }) > 0;
		if (!ok) {
			ok = db.insert("ChatMessage", null, cv) != -1;
		}
		return ok;
	}

	public void delete(String id) {
		db.delete("ChatMessage", "Id=?", new String[] { id });
	}

	/** Deletes the whole conversation between the two brokers, in both directions. */
	public void deleteForBroker(String brokerId1, String brokerId2) {
		db.delete("ChatMessage", "(Send=? AND Receive=?) OR (Send=? AND Receive=?)",
				new String[] { brokerId1, brokerId2, brokerId2, brokerId1 });
	}

	/** The conversation between self and the other broker, oldest first. */
	public List<SyChatMessageVm> getChatMessage(String selfId, String brokerId) {
		return query("SELECT * FROM ChatMessage WHERE (Send=? AND Receive=?) OR (Send=? AND Receive=?) ORDER BY SendTime ASC",
				new String[] { selfId, brokerId, brokerId, selfId });
	}

	/** The newest message between self and the other broker, or null. */
	public SyChatMessageVm getLastChatMessage(String selfId, String brokerId) {
		List<SyChatMessageVm> list = query("SELECT * FROM ChatMessage WHERE (Send=? AND Receive=?) OR (Send=? AND Receive=?) ORDER BY SendTime DESC LIMIT 1",
				new String[] { selfId, brokerId, brokerId, selfId });
		return list.size() > 0 ? list.get(0) : null;
	}

	/** The newest message of each conversation self takes part in, newest conversation first. */
	public List<SyChatMessageVm> getLastChatMessage(String selfId) {
		List<SyChatMessageVm> all = query("SELECT * FROM ChatMessage WHERE Send=? OR Receive=? ORDER BY SendTime DESC",
				new String[] { selfId, selfId });
		LinkedHashMap<String, SyChatMessageVm> last = new LinkedHashMap<String, SyChatMessageVm>();
		for (SyChatMessageVm cm : all) {
			String other = selfId.equals(cm.getSe()) ? cm.getRe() : cm.getSe();
			if (!last.containsKey(other))
				last.put(other, cm);
		}
		return new ArrayList<SyChatMessageVm>(last.values());
	}

	/** Messages of self's conversations whose text contains the keyword, newest first. */
	public List<SyChatMessageVm> searchChatMessage(String selfId, String keyword) {
		return query("SELECT * FROM ChatMessage WHERE (Send=? OR Receive=?) AND Content LIKE ? ORDER BY SendTime DESC",
				new String[] { selfId, selfId, "%" + keyword + "%" });
	}

	/** Marks every message the other broker sent to self as read. */
	public void setReaded(String selfId, String brokerId) {
		ContentValues cv = new ContentValues();
		cv.put("Readed", 1);
		db.update("ChatMessage", cv, "Send=? AND Receive=? AND Readed=0", new String[] { brokerId, selfId });
	}

	/** The number of unread messages sent to self. */
	public int getUnreadedCount(String selfId) {
		return count("SELECT count(*) FROM ChatMessage WHERE Receive=? AND Readed=0", new String[] { selfId });
	}

	/** The number of unread messages the sender sent to the receiver. */
	public int getUnreadedCount(String sendId, String receiveId) {
		return count("SELECT count(*) FROM ChatMessage WHERE Send=? AND Receive=? AND Readed=0",
				new String[] { sendId, receiveId });
	}

	private int count(String sql, String[] args) {
		int count = 0;
		Cursor cr = db.rawQuery(sql, args);
		if (cr.moveToNext()) {
			count = cr.getInt(0);
		}
		cr.close();
		return count;
	}
}
