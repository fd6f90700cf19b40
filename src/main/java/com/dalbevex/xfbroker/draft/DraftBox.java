package com.dalbevex.xfbroker.draft;

import android.content.Context;
import android.util.Log;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AbsTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The draft box: queued sends (broadcasts, follow-ups, daily reports, listing and customer
 * commits) that failed or were saved for later, kept per broker account, newest first. A task is
 * kept once: storing it again replaces its entry. Changes are written to a file in the app's files
 * folder by save(), and read back by init() on the next start.
 */
public class DraftBox {
	private static final String TAG = "DraftBox";
	private static final String FILE_NAME = "draftbox.dat";

	private static DraftBox instance;

	private final File file;
	private final List<DraftItem> drafts = new ArrayList<DraftItem>();

	public static void init(Context context) {
		instance = new DraftBox(context);
	}

	/** Null until init() has run. */
	public static DraftBox getInstance() {
		return instance;
	}

	public DraftBox(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
		load();
	}

	@SuppressWarnings("unchecked")
	private synchronized void load() {
		drafts.clear();
		if (!file.exists())
			return;
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			try {
				drafts.addAll((List<DraftItem>) ois.readObject());
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "读取草稿箱失败", e);
		}
	}

	/** Writes the whole draft box to its file. */
	public synchronized boolean save() {
		try {
			File tmp = new File(file.getPath() + ".tmp");
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(tmp));
			try {
				oos.writeObject(new ArrayList<DraftItem>(drafts));
			} finally {
				oos.close();
			}
			return tmp.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "保存草稿箱失败", e);
			return false;
		}
	}

	private static String currentAccount() {
		BrokerConfig config = BrokerConfig.getInstance();
		SyBroker broker = config == null ? null : config.getLastBroker();
		return broker == null ? null : broker.getAccount();
	}

	private synchronized void add(int type, AbsTask task) {
		if (task == null)
			return;
		DraftItem item;
		try {
			item = new DraftItem(type, currentAccount(), task);
		} catch (IOException e) {
			Log.e(TAG, "草稿无法保存", e);
			return;
		}
		remove(item.getId());
		drafts.add(0, item);
	}

	private synchronized boolean remove(String taskId) {
		boolean removed = false;
		Iterator<DraftItem> it = drafts.iterator();
		while (it.hasNext()) {
			if (it.next().getId().equals(taskId)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	public void addGuangBoToDraftBox(AbsTask task) {
		add(DraftItem.DRAFT_GUANGBO, task);
	}

	public void addFollowToDraftBox(AbsTask task) {
		add(DraftItem.DRAFT_FOLLOW, task);
	}

	public void addRiBaoToDraftBox(AbsTask task) {
		add(DraftItem.DRAFT_RIBAO, task);
	}

	public void addFangYuanCommitToDraftBox(AbsTask task) {
		add(DraftItem.DRAFT_FANGYUAN, task);
	}

	public void addKeYuanCommitToDraftBox(AbsTask task) {
		add(DraftItem.DRAFT_KEYUAN, task);
	}

	private static boolean sameAccount(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The drafts of the account, newest first. */
	public synchronized List<DraftItem> getDraftForAccount(String account) {
		List<DraftItem> ret = new ArrayList<DraftItem>();
		for (DraftItem item : drafts) {
			if (sameAccount(item.getAccount(), account))
				ret.add(item);
		}
		return ret;
	}

	public synchronized int getDraftCountForAccount(String account) {
		int count = 0;
		for (DraftItem item : drafts) {
			if (sameAccount(item.getAccount(), account))
				count++;
		}
		return count;
	}

	public synchronized void clearDraftForAccount(String account) {
		Iterator<DraftItem> it = drafts.iterator();
		while (it.hasNext()) {
			if (sameAccount(it.next().getAccount(), account))
				it.remove();
		}
	}

	public synchronized void deleteDraft(DraftItem draft) {
		if (draft != null)
			remove(draft.getId());
	}

	/** Drops the draft of a task that has now been sent, and saves at once when there was one. */
	public static void removeFromDraftBox(String taskId) {
		DraftBox box = getInstance();
		if (box != null && box.remove(taskId))
			box.save();
	}
}
