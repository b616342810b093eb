/*
 * A Parcelable with no state: writeToParcel writes nothing, and CREATOR reads nothing, returning a
 * fresh empty instance through the byte constructor.
 */
package com.mivorio.dev623844.app674195;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem((byte) 0);
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private AudioItem() {
    }

    AudioItem(byte b) {
        this();
    }
}
