package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

/**
 * A listing photo and what to do with it on commit. operation: 0 keep, 1 upload (photo is a local
 * file path), 2 delete, 3 change category. id is the server's photo id (empty for new photos),
 * type the photo category key.
 */
public class PhotoOperation implements Serializable {
	private static final long serialVersionUID = -5290740120316618524L;
	private int operation;
	private String photo;
	private String id;
	private int type;

	public PhotoOperation() {
	}

	public PhotoOperation(int operation, String photo, String id) {
		this.operation = operation;
		this.photo = photo;
		this.id = id;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
