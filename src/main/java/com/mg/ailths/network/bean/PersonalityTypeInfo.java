/*
 * Holds one personality type entry, with its type and introduce text and a nested list of entries
 * of the same class, and passes it between Android components as a Parcelable. A Parcel has no
 * field names, so writeToParcel and the Parcel constructor must keep the same order: types, then
 * type, then introduce. isHeader always answers false, and equality compares all three fields,
 * walking the nested list element by element.
 */
package com.mg.ailths.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class PersonalityTypeInfo extends com.chad.library.adapter.base.entity.JSectionEntity implements Parcelable {

    public List<PersonalityTypeInfo> types;
    public String type;
    public String introduce;

    protected PersonalityTypeInfo(Parcel in) {
        // createTypedArrayList with this class's CREATOR rebuilds each nested entry through this
        // same constructor, so nesting of any depth round-trips. A list written as null reads back
        // as null.
        types = in.createTypedArrayList(CREATOR);
        type = in.readString();
        introduce = in.readString();
    }

    public static final Creator<PersonalityTypeInfo> CREATOR = new Creator<PersonalityTypeInfo>() {
        @Override
        public PersonalityTypeInfo createFromParcel(Parcel in) {
            return new PersonalityTypeInfo(in);
        }

        @Override
        public PersonalityTypeInfo[] newArray(int size) {
            return new PersonalityTypeInfo[size];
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
        dest.writeTypedList(types);
        dest.writeString(type);
        dest.writeString(introduce);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PersonalityTypeInfo that = (PersonalityTypeInfo) o;
        return Objects.equals(introduce, that.introduce) && Objects.equals(types, that.types) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(types, introduce, type);
    }
}
