/*
 * Describes one group entry for a selection list: id, name, logo URL, member count and limit, a
 * type and a local selection flag. parse maps a JSON array to a list through buildDataList, and
 * writeToParcel with the private Parcel constructor copy all seven fields so entries can travel in
 * a Parcel.
 */
package cn.brivovia.guild.biz.management.speaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TrumpetSelectListInfoCreator;

/**
 * 家族号角页面群列表实体
 */
public class TrumpetSelectListInfo implements Parcelable {
    public long groupId;
    public String name ;
    public String logoUrl ;
    
    public int userCount ;
    public int userLimit ;
    
    public boolean hasItemSelected ;
    
    public int type ;

     /**
      * Returns null for a null or empty array; non-object elements are skipped, so positions in
      * the result need not match positions in the array.
      */
     public static ArrayList<TrumpetSelectListInfo> parse(JSONArray jsonList) {
         int length = (jsonList != null) ? jsonList.length() : 0;
         if (length == 0) {
           return null;
         }
         ArrayList<TrumpetSelectListInfo> result = new ArrayList<TrumpetSelectListInfo>();
         JSONObject data;
         for (int i = 0; i < length; i++) {
           data = jsonList.optJSONObject(i);
           TrumpetSelectListInfo info = buildDataList(data);
           if (info != null) {
         	  result.add(info);
           }
         }
         return result;
    }
     
     private static TrumpetSelectListInfo buildDataList(JSONObject data) {
    	 if(data == null)
    	 {
    		 return null;
    	 }
    	 
    	 TrumpetSelectListInfo info = new TrumpetSelectListInfo();
    	 info.groupId = data.optLong("groupId");
    	 // optString returns an empty string rather than null for a missing key, so name and
    	 // logoUrl are non-null after parsing.
    	 info.name = data.optString("name");
    	 info.logoUrl = data.optString("logoUrl");
    	 // The JSON keys totalMember and maxMemberLimit fill userCount and userLimit; the field
    	 // names differ from the keys.
    	 info.userCount = data.optInt("totalMember");
    	 info.userLimit = data.optInt("maxMemberLimit");
    	 info.type = data.optInt("type");
    	 // Selection is not part of the JSON: every parsed entry starts unselected.
    	 info.hasItemSelected = false;
         
         return info;
     }
     
     
     @Override
     public int describeContents() {
         return 0;
     }

     @Override
     public void writeToParcel(Parcel dest, int flags) {
     	dest.writeLong(groupId);
         dest.writeString(name);
         dest.writeString(logoUrl);
         dest.writeInt(userCount);
         dest.writeInt(userLimit);
         // The flag is stored as a byte, 1 for true and 0 for false, and the constructor reads any
         // non-zero byte back as true.
         dest.writeByte((byte) (hasItemSelected ? 1 : 0));
         dest.writeInt(type);
     }
     public static final Creator<TrumpetSelectListInfo> CREATOR = new TrumpetSelectListInfoCreator();

     
     /** The creator argument is ignored; this only forwards to the Parcel constructor. */

     
     public TrumpetSelectListInfo(Parcel parcel, unnamed.TrumpetSelectListInfoCreator creator) {

     
         this(parcel);

     
     }


     
     /**
      * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
      * added to the other at the same position.
      */
     private TrumpetSelectListInfo(Parcel source) {
    	 groupId = source.readLong();
    	 name = source.readString();
    	 logoUrl = source.readString();
    	 userCount = source.readInt();
    	 userLimit = source.readInt();
    	 hasItemSelected = source.readByte() != 0;
    	 type = source.readInt();
     }
     
     public TrumpetSelectListInfo(){}
}
