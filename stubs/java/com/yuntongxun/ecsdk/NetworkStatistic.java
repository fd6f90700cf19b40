// Stands in for the VoIP SDK's network use sent across the VoIP service's binder: bytes sent
// and received over a span of milliseconds.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkStatistic implements Parcelable {
    public long txBytes;
    public long rxBytes;
    public long durationMs;

    public NetworkStatistic() {
    }

    protected NetworkStatistic(Parcel in) {
        txBytes = in.readLong();
        rxBytes = in.readLong();
        durationMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(txBytes);
        dest.writeLong(rxBytes);
        dest.writeLong(durationMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkStatistic> CREATOR = new Creator<NetworkStatistic>() {
        @Override
        public NetworkStatistic createFromParcel(Parcel in) {
            return new NetworkStatistic(in);
        }

        @Override
        public NetworkStatistic[] newArray(int size) {
            return new NetworkStatistic[size];
        }
    };
}
