// Stand-in for MediaPicker's Media (no registry serves it): a picked file; its callers read its path.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {
    /**
     * Holds only the path; the library's Media also has name, size, type.
     */
    public final String path;

    public Media(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source.readString());
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
