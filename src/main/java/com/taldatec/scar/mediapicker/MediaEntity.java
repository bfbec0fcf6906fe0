/*
 * Describes one picker item (a file's name, path, mode and date taken, plus display extras) that
 * can travel in a Parcel and sort newest first. Equality and hashing both use uniqueKey alone, and
 * MediaEntityCreator reads back the fields in the exact order writeToParcel writes them.
 */
package com.taldatec.scar.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaEntity implements Parcelable, Comparable {
    /**
     * Android finds this field by name to rebuild entities from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new MediaEntityCreator();
    long dateTaken;
    String duration;
    String folder;
    String name;
    String orientation;
    String path;
    boolean selected;
    int sortOrder;
    String uniqueKey;
    public MediaEntity() {
        this.folder = "";
        this.path = null;
        this.name = null;
        this.mode = 0;
        this.selected = false;
        this.orientation = "0";
        this.uniqueKey = "";
        this.dateTaken = 0;
        this.duration = "00:00";
        this.sortOrder = 0;
    }

    public MediaEntity(String fileName, String filePath, int entityMode) {
        this.folder = "";
        this.path = filePath;
        this.name = fileName;
        this.mode = entityMode;
        this.selected = false;
        this.orientation = "0";
        this.uniqueKey = "";
        this.dateTaken = 0;
        this.duration = "00:00";
        this.sortOrder = 0;
    }

    int mode;

    /**
     * Orders larger dateTaken first: with this at 200 and other at 100 it returns -1, so sorting
     * puts newer items ahead; equal times give 0.
     */
    public int compareDateTaken(MediaEntity other) {
        if (this.dateTaken < other.dateTaken) {
            return 1;
        } else {
            return this.dateTaken > other.dateTaken ? -1 : 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two entities are equal exactly when their uniqueKey strings match; both constructors start
     * it as empty.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MediaEntity)) {
            return false;
        }
        MediaEntity entity = (MediaEntity) other;
        return entity.getUniqueKey().equals(this.uniqueKey);
    }
    public String getPath() {
        return path;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    @Override
    public int hashCode() {
        return uniqueKey.hashCode();
    }

    public void setDateTaken(long taken) {
        this.dateTaken = taken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(folder);
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeInt(mode);
        // The flag travels as the string "1" or "0", which readEntity compares against "1".
        parcel.writeString(this.selected ? "1" : "0");
        parcel.writeString(orientation);
        parcel.writeString(uniqueKey);
        parcel.writeLong(dateTaken);
        parcel.writeString(duration);
        parcel.writeInt(sortOrder);
    }

    /**
     * Throws ClassCastException when given anything other than a MediaEntity.
     */
    @Override
    public int compareTo(Object other) {
        return compareDateTaken((MediaEntity) other);
    }
}
