/*
 * A notification record that can be passed between Android components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same ten fields in the same order, so a
 * field added to one must be added to the other at the same position. Otherwise the reads shift
 * and every field after it gets garbage. CREATOR hands unparcelling to SnsNotifyInfoCreator.
 */
package cn.brivovia.sns.feed.notify.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import unnamed.SnsNotifyInfoCreator;

public class SnsNotifyInfo implements Parcelable {

	public static final Creator<SnsNotifyInfo> CREATOR = new SnsNotifyInfoCreator();

	/**
	 * Constants for publishType; nothing in this class checks that publishType holds one of them.
	 */
	public static final int PUBLISH_TYPE_TOPIC_PIC = 1;

	public static final int PUBLISH_TYPE_TOPIC_VIDEO = 2;

	public static final int PUBLISH_TYPE_SHARE = 3;

	public long id;

	public String topicId;

	public String topicText;

	public String[] topicPhotos;

	public int publishType;

	public TopicShareInfo shareInfo;

	public GuildUserInfo userInfo;

	public int contentType;

	public String text;

	public String createTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(topicId);
		dest.writeString(topicText);
		dest.writeStringArray(topicPhotos);
		dest.writeInt(publishType);
		// writeParcelable accepts null, and the matching readParcelable returns null in that case.
		dest.writeParcelable(shareInfo, 0);
		dest.writeParcelable(userInfo, 0);
		dest.writeInt(contentType);
		dest.writeString(text);
		dest.writeString(createTime);
	}

	public SnsNotifyInfo() {
		super();
	}

	public SnsNotifyInfo(Parcel source) {
		id = source.readLong();
		topicId = source.readString();
		topicText = source.readString();
		topicPhotos = source.createStringArray();
		publishType = source.readInt();
		// The concrete type's class loader is passed so readParcelable can find that type's
		// CREATOR.
		shareInfo = source.readParcelable(TopicShareInfo.class.getClassLoader());
		userInfo = source.readParcelable(GuildUserInfo.class.getClassLoader());
		contentType = source.readInt();
		text = source.readString();
		createTime = source.readString();
	}
}
