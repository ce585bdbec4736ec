/*
 * Parcelable creator for CommentParameter: createFromParcel hands the parcel and this creator to
 * the Parcel constructor, and newArray allocates an empty array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;

/**
 * Rebuilds a CommentParameter through its Parcel constructor.
 */
public final class CommentParameterCreator implements Parcelable.Creator<CommentParameter> {
    @Override
    public CommentParameter createFromParcel(Parcel source) {
        return new CommentParameter(source, this);
    }

    @Override
    public CommentParameter[] newArray(int size) {
        return new CommentParameter[size];
    }
}
