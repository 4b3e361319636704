/*
 * Holds one star entry with title, star, dates and img strings plus a nested list of entries of
 * the same class, and moves it between components as a Parcelable. The Parcel constructor reads
 * stars, title, dates, star and img in exactly the order writeToParcel writes them, so dates comes
 * before star on both sides. isHeader always answers false.
 */
package com.mg.ailths.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class StarInfo extends com.chad.library.adapter.base.entity.JSectionEntity implements Parcelable {

    public List<StarInfo> stars;
    public String title;
    public String star;
    public String dates;
    public String img;

    protected StarInfo(Parcel in) {
        stars = in.createTypedArrayList(CREATOR);
        title = in.readString();
        dates = in.readString();
        star = in.readString();
        img = in.readString();
    }

    public static final Creator<StarInfo> CREATOR = new Creator<StarInfo>() {
        @Override
        public StarInfo createFromParcel(Parcel in) {
            return new StarInfo(in);
        }

        @Override
        public StarInfo[] newArray(int size) {
            return new StarInfo[size];
        }
    };

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(stars);
        dest.writeString(title);
        dest.writeString(dates);
        dest.writeString(star);
        dest.writeString(img);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StarInfo starInfo = (StarInfo) o;
        // img is left out of both equality and hashCode, so two entries that differ only in their
        // image compare equal and hash alike. The stars comparison walks the nested list element
        // by element.
        return Objects.equals(dates, starInfo.dates) && Objects.equals(stars, starInfo.stars) && Objects.equals(title, starInfo.title) && Objects.equals(star, starInfo.star);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stars, dates, title, star);
    }
}
