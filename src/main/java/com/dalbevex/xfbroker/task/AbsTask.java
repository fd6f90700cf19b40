/*
 * Base for serializable background tasks: each instance gets a random UUID when constructed and
 * carries an integer status that subclasses set to one of the three STATUS constants as the work
 * progresses.
 */
package com.dalbevex.xfbroker.task;

import java.io.Serializable;
import java.util.UUID;

public abstract class AbsTask implements Serializable {

	private static final long serialVersionUID = 6034680689940139490L;

	public static final int STATUS_DOING = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILURE = 2;

	private UUID taskId;
	/**
	 * Defaults to 0, which equals STATUS_DOING, until a subclass sets it.
	 */
	private int status;

	public AbsTask() {
		taskId = UUID.randomUUID();
	}

	public UUID getTaskId() {
		return taskId;
	}

	public void setTaskId(UUID taskId) {
		this.taskId = taskId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
