/*
 * Holds one role entry with a title, an image string and two nested lists of the same class, roles
 * and type, and passes it between components as a Parcelable. Both lists are written first, then
 * title and img, and the Parcel constructor reads them back in exactly that order.
 */
package com.mg.ailths.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class RoleInfo extends com.chad.library.adapter.base.entity.JSectionEntity implements Parcelable {

    public List<RoleInfo> roles;
    public String title;
    public List<RoleInfo> type;
    public String img;

    protected RoleInfo(Parcel in) {
        roles = in.createTypedArrayList(CREATOR);
        // type is read right after roles to match writeToParcel; swapping these two reads would
        // put each list into the other's field.
        type = in.createTypedArrayList(CREATOR);
        title = in.readString();
        img = in.readString();
    }

    public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel in) {
            return new RoleInfo(in);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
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
        dest.writeTypedList(roles);
        dest.writeTypedList(type);
        dest.writeString(title);
        dest.writeString(img);
    }

    @Override
    public boolean equals(Object o) {
        // only identical instances are considered equal
        if (this == o) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes all four fields. Because equals only matches the same instance, equal objects
        // still share a hash.
        return Objects.hash(roles, type, title, img);
    }
}
