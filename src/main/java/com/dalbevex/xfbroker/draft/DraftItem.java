package com.dalbevex.xfbroker.draft;

import com.dalbevex.xfbroker.task.AbsTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the draft box: a queued send (a task) that failed or was saved for later, kept as
 * a serialized copy of the task together with its kind, the account it belongs to and the time it
 * was stored. taskFromObj() gives a fresh copy of the task each time.
 */
public class DraftItem implements Serializable {
	private static final long serialVersionUID = -4417062309867145861L;

	/** 广播 */
	public static final int DRAFT_GUANGBO = 1;
	/** 跟进 */
	public static final int DRAFT_FOLLOW = 2;
	/** 房源登记/修改 */
	public static final int DRAFT_FANGYUAN = 3;
	/** 客源登记/修改 */
	public static final int DRAFT_KEYUAN = 4;
	/** 工作日报 */
	public static final int DRAFT_RIBAO = 5;

	private String id;
	private String account;
	private int type;
	private Date createTime;
	private byte[] obj;

	DraftItem(int type, String account, AbsTask task) throws IOException {
		this.type = type;
		this.account = account;
		this.id = task.getTaskId().toString();
		this.createTime = new Date();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(task);
		oos.close();
		this.obj = bos.toByteArray();
	}

	/** The id of the stored task (its task id). */
	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public int getType() {
		return type;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/** A copy of the stored task, or null when it can no longer be read. */
	public AbsTask taskFromObj() {
		if (obj == null)
			return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(obj));
			try {
				return (AbsTask) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
