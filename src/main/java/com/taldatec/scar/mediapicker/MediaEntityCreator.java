/*
 * Rebuilds MediaEntity objects from a Parcel for MediaEntity.CREATOR, and the untyped Creator
 * methods forward to typed helpers.
 */
package com.taldatec.scar.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

class MediaEntityCreator implements Parcelable.Creator {
    /**
     * Fields are read in the same order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    public MediaEntity readEntity(Parcel in) {
        MediaEntity entity = new MediaEntity();
        entity.folder = in.readString();
        entity.path = in.readString();
        entity.name = in.readString();
        entity.mode = in.readInt();
        // Any string other than "1" leaves selected false.
        if (in.readString().equals("1")) {
            entity.selected = true;
        } else {
            entity.selected = false;
        }
        entity.orientation = in.readString();
        entity.uniqueKey = in.readString();
        entity.dateTaken = in.readLong();
        entity.duration = in.readString();
        entity.sortOrder = in.readInt();
        return entity;
    }

    public MediaEntity[] newEntityArray(int size) {
        return new MediaEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readEntity(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newEntityArray(i);
    }
}
