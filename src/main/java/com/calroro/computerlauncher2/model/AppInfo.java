/*
 * Carries one launcher app entry across Parcel boundaries. The parcel holds four strings followed
 * by one boolean array of five flags. The constructor reads them back in exactly the order
 * writeToParcel writes them. Adding a field means changing both sides, and the array length,
 * together.
 */
package com.calroro.computerlauncher2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public String userId, label, pkg, activityInfoName;
    public boolean isSorted, isCurrentUser, isHidden, isLocked, isSelected;

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        userId = in.readString();
        label = in.readString();
        pkg = in.readString();
        activityInfoName = in.readString();
        // The array length must match the five flags written, or readBooleanArray throws.
        boolean[] b = new boolean[5];
        in.readBooleanArray(b);
        isSorted = b[0];
        isCurrentUser = b[1];
        isHidden = b[2];
        isLocked = b[3];
        isSelected = b[4];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(label);
        dest.writeString(pkg);
        dest.writeString(activityInfoName);
        dest.writeBooleanArray(new boolean[]{isSorted, isCurrentUser, isHidden, isLocked, isSelected});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
