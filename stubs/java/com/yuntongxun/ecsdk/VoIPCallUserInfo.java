// Stands in for the VoIP SDK's caller details sent across the VoIP service's binder
// (com.yuntongxun.ecsdk.core.ipc.VoIPSetupService): a nickname and a phone number.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VoIPCallUserInfo implements Parcelable {
    private String nickName;
    private String phoneNumber;

    public VoIPCallUserInfo(String nickName, String phoneNumber) {
        this.nickName = nickName;
        this.phoneNumber = phoneNumber;
    }

    protected VoIPCallUserInfo(Parcel in) {
        nickName = in.readString();
        phoneNumber = in.readString();
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoIPCallUserInfo> CREATOR = new Creator<VoIPCallUserInfo>() {
        @Override
        public VoIPCallUserInfo createFromParcel(Parcel in) {
            return new VoIPCallUserInfo(in);
        }

        @Override
        public VoIPCallUserInfo[] newArray(int size) {
            return new VoIPCallUserInfo[size];
        }
    };
}
