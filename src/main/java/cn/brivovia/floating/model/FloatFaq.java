/*
 * FAQ entry holding a question and its answer URL, built from JSON through parse or passed through
 * a Parcel. writeToParcel and the private Parcel constructor must keep the same field order,
 * question then answerUrl.
 */
package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FloatFaqCreator;

public class FloatFaq implements Parcelable {

	@SuppressWarnings("unused")
	private static final String KEY_PROPERTY_ANSWERURL = "answerUrl";
	@SuppressWarnings("unused")
	private static final String KEY_PROPERTY_QUESTION = "question";
	
	public String question;
	public String answerUrl;
	
	public static final Parcelable.Creator<FloatFaq> CREATOR = new FloatFaqCreator();

	/**
	 * Delegates to the private Parcel constructor so that FloatFaqCreator, in another package, can
	 * create instances.
	 */
	public FloatFaq(Parcel source, FloatFaqCreator creator) {
		this(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.question);
		dest.writeString(this.answerUrl);
	}

	public FloatFaq() {
	}

	private FloatFaq(Parcel source) {
		this.question = source.readString();
		this.answerUrl = source.readString();
    }

	public static FloatFaq parse(JSONObject jo) {
    	
    	// A null object gives null; missing keys become empty strings through optString rather
    	// than null.
    	if( jo == null ) return null;
    	
    	FloatFaq item = new FloatFaq();
        
    	item.question = jo.optString(KEY_PROPERTY_QUESTION);
    	item.answerUrl = jo.optString(KEY_PROPERTY_ANSWERURL);
        
        return item;
    }	
}
