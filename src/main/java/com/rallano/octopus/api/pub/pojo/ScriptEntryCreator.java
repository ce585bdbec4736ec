/*
 * Parcelable.Creator behind ScriptEntry.CREATOR. createFromParcel builds an entry through
 * ScriptEntry's package-private Parcel constructor, and newArray returns an array of the given
 * size whose slots are all null.
 */
package com.rallano.octopus.api.pub.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class ScriptEntryCreator implements Parcelable.Creator {
    @Override
    public final ScriptEntry createFromParcel(Parcel source) {
        return createEntry(source);
    }

    @Override
    public final ScriptEntry[] newArray(int size) {
        return createEntryArray(size);
    }

    public final ScriptEntry createEntry(Parcel source) {
        return new ScriptEntry(source);
    }

    public final ScriptEntry[] createEntryArray(int size) {
        return new ScriptEntry[size];
    }
}
