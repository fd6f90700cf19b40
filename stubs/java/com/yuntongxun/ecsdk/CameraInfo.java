// Stands in for the VoIP SDK's camera description sent across the VoIP service's binder: its
// index, name and the frame sizes it takes.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraInfo implements Parcelable {
    public int index;
    public String name;
    /** Width/height pairs. */
    public int[] sizes;

    public CameraInfo(int index, String name, int[] sizes) {
        this.index = index;
        this.name = name;
        this.sizes = sizes;
    }

    protected CameraInfo(Parcel in) {
        index = in.readInt();
        name = in.readString();
        sizes = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeIntArray(sizes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            return new CameraInfo(in);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}
