package com.dalbevex.xfbroker.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record picked for a bulk status change: its Id and the version (Ver) the change applies to.
 * Parcelable, as the picked list travels in Bundles between the list screens.
 */
public class BulkModificationStateVm implements Parcelable {
	private String Id;
	private int Ver;

	public BulkModificationStateVm() {
	}

	public BulkModificationStateVm(String id, int ver) {
		Id = id;
		Ver = ver;
	}

	protected BulkModificationStateVm(Parcel in) {
		Id = in.readString();
		Ver = in.readInt();
	}

	public static final Creator<BulkModificationStateVm> CREATOR = new Creator<BulkModificationStateVm>() {
		@Override
		public BulkModificationStateVm createFromParcel(Parcel in) {
			return new BulkModificationStateVm(in);
		}

		@Override
		public BulkModificationStateVm[] newArray(int size) {
			return new BulkModificationStateVm[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeInt(Ver);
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
