/*
 * Parcelable value with no fields. Writing it stores nothing, and CREATOR builds a fresh instance
 * through the private constructor, so within this class new instances come only from unparceling.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    private AudioItem() {
    }

    static {
        CREATOR = new Creator<AudioItem>() {
            public final AudioItem createFromParcel(Parcel source) {
                return new AudioItem();
            }

            public final AudioItem[] newArray(int size) {
                return new AudioItem[size];
            }
        };
    }
}
