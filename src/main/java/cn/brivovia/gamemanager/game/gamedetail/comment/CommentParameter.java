/*
 * Parcelable argument bundle for the comment dialog: the mode in type, the game id and version,
 * the root comment id and name used for replies, and statistics info. writeToParcel and the
 * private Parcel constructor must keep the same field order. statInfo travels as a nested
 * Parcelable and is read back with StatInfo's class loader.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.stat.StatInfo;

import unnamed.CommentParameterCreator;

public class CommentParameter implements Parcelable {

    /**
     * Holds a CommentType value; CommentDialogPage treats 1 (REPLY) as reply mode and every other
     * value as score mode.
     */
    public int type;

    public String gameId;
    public String gameVersion;
    public String rootId;
    public String nickName;
    public StatInfo statInfo;
    
    public static final Parcelable.Creator<CommentParameter> CREATOR = new CommentParameterCreator();  
    
    public static final class CommentType {

    	public static final int REPLY = 1;

    	public static final int SCORE = 2;
    	
		private static final int[] VALUES = {
			REPLY,
			SCORE
		};
    	
    	protected CommentType() {
    	}
    }

    /**
     * Forwards to the private Parcel reader; the creator argument is not used.
     */
    public CommentParameter(Parcel in, CommentParameterCreator creator) {
        this(in);
    }
    
    @Override  
    public int describeContents() {  
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        dest.writeInt(this.type);
        dest.writeString(this.gameId);
        dest.writeString(this.gameVersion);
        dest.writeString(this.rootId);
        dest.writeString(this.nickName);
        dest.writeParcelable(this.statInfo, flags);
    }  
  
    public CommentParameter() {  
    }  
  
    private CommentParameter(Parcel in) {  
        this.type = in.readInt();
        this.gameId = in.readString();
        this.gameVersion = in.readString();
        this.rootId = in.readString();
        this.nickName = in.readString();
        this.statInfo = in.readParcelable(StatInfo.class.getClassLoader());
    } 
}
