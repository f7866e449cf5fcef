/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: whether a
 * user is online, and on which device. */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECUserState implements Parcelable {
    private final String userId;
    private final boolean online;
    private final ECDeviceType deviceType;

    ECUserState(String userId, boolean online, ECDeviceType deviceType) {
        this.userId = userId;
        this.online = online;
        this.deviceType = deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnline() {
        return online;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
        out.writeInt(online ? 1 : 0);
        out.writeInt(deviceType.ordinal());
    }

    public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
        public ECUserState createFromParcel(Parcel in) {
            return new ECUserState(in.readString(), in.readInt() == 1, ECDeviceType.values()[in.readInt()]);
        }

        public ECUserState[] newArray(int size) {
            return new ECUserState[size];
        }
    };
}
