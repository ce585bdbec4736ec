/*
 * Carries a title, a link and a text body for one book entry, built from JSON by parse or rebuilt
 * from a Parcel. writeToParcel and the private Parcel constructor handle the three strings in the
 * same order, which is what lets a parceled copy come back with each field in place.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.BookActiveInfoCreator;

public class BookActiveInfo implements Parcelable {

    public String title;

    public String url;
    
    public String content;

    public static final Parcelable.Creator<BookActiveInfo> CREATOR = new BookActiveInfoCreator();  

    /**
     * Forwards to the private Parcel reader and ignores the creator argument.
     */
    public BookActiveInfo(Parcel in, BookActiveInfoCreator creator) {
        this(in);
    }
    
    @Override  
    public int describeContents() {  
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.content);
    }  
  
    public BookActiveInfo() {  
    }  
  
    private BookActiveInfo(Parcel in) {  
        this.title = in.readString();
        this.url = in.readString();
        this.content = in.readString();
    } 
	
	public static BookActiveInfo parse(JSONObject json) {
		BookActiveInfo bookInfo = new BookActiveInfo();
		// optString gives an empty string for a missing key, so parsed fields are not null.
		bookInfo.title = json.optString("title");
		bookInfo.url = json.optString("url");
		bookInfo.content = json.optString("content");
		return bookInfo;
	}
}
