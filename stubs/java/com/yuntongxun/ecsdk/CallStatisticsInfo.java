// Stands in for the VoIP SDK's call statistics sent across the VoIP service's binder: packets
// sent, received and lost, and jitter in milliseconds.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStatisticsInfo implements Parcelable {
    public long packetsSent;
    public long packetsReceived;
    public long packetsLost;
    public int jitterMs;

    public CallStatisticsInfo() {
    }

    protected CallStatisticsInfo(Parcel in) {
        packetsSent = in.readLong();
        packetsReceived = in.readLong();
        packetsLost = in.readLong();
        jitterMs = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(packetsSent);
        dest.writeLong(packetsReceived);
        dest.writeLong(packetsLost);
        dest.writeInt(jitterMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallStatisticsInfo> CREATOR = new Creator<CallStatisticsInfo>() {
        @Override
        public CallStatisticsInfo createFromParcel(Parcel in) {
            return new CallStatisticsInfo(in);
        }

        @Override
        public CallStatisticsInfo[] newArray(int size) {
            return new CallStatisticsInfo[size];
        }
    };
}
