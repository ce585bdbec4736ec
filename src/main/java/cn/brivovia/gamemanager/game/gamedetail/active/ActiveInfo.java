/*
 * Carries the display data of one activity entry: a title, a redirect link and three icon links,
 * all strings. An instance is filled either by parse from a JSON object or by the private Parcel
 * constructor. writeToParcel writes the five fields in the same order that constructor reads them
 * back, so the two lists must change together.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ActiveInfoCreator;

public class ActiveInfo implements Parcelable {

    public String title;

    public String redirectUrl;

    public String iconUrl;

    public String floatIconUrl;

    public String columnIconUrl;

    public static final Parcelable.Creator<ActiveInfo> CREATOR = new ActiveInfoCreator();  

    /**
     * Only forwards to the private Parcel reader; the creator argument is not used.
     */
    public ActiveInfo(Parcel in, ActiveInfoCreator creator) {
        this(in);
    }
    
    @Override  
    public int describeContents() {  
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        dest.writeString(this.title);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.floatIconUrl);
        dest.writeString(this.columnIconUrl);
    }  
  
    public ActiveInfo() {  
    }  
  
    private ActiveInfo(Parcel in) {  
        this.title = in.readString();
        this.redirectUrl = in.readString();
        this.iconUrl = in.readString();
        this.floatIconUrl = in.readString();
        this.columnIconUrl = in.readString();
    } 
	
	public static ActiveInfo parse(JSONObject json) {
		ActiveInfo activeInfo = new ActiveInfo();
		// optString yields an empty string for a missing key, so fields filled by parse are not
		// null.
		activeInfo.title = json.optString("title");
		activeInfo.redirectUrl = json.optString("redirectUrl");
		activeInfo.iconUrl = json.optString("iconUrl");
		activeInfo.floatIconUrl = json.optString("floatIconUrl");
		activeInfo.columnIconUrl = json.optString("columnIconUrl");
		return activeInfo;
	}
}
