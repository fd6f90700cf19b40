package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

/**
 * One record picked for a bulk status change: its Id and the version (Ver) the change applies to.
 */
public class BulkModificationStateVm implements Serializable {
	private static final long serialVersionUID = 4870532154329017361L;
	private String Id;
	private int Ver;

	public BulkModificationStateVm() {
	}

	public BulkModificationStateVm(String id, int ver) {
		Id = id;
		Ver = ver;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getVer() {
		return Ver;
	}

	public void setVer(int ver) {
		Ver = ver;
	}
}
