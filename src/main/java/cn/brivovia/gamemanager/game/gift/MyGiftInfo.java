/*
 * Carries one taken gift code between components as a Parcelable. The fifteen-argument constructor
 * fills the stored columns, while ucId, platformId, needSubmitParameter, type, fromType and
 * exchangeValid are set only on the fields directly; writeToParcel and the Parcel constructor move
 * all twenty-one fields in one fixed order.
 */
package cn.brivovia.gamemanager.game.gift;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MyGiftInfoCreator;

/**
 * A gift code the user took, as kept in the my_gifts table: the gift and its game, the code, how
 * it was picked up, its title, summary and icon, and when it is valid.
 */
public class MyGiftInfo implements Parcelable {
    public int id;
    public long giftId;
    public int gameId;
    public String packageName;
    public String giftCode;
    public int pickupType;
    public int isTransfer;
    public int isMulti;
    public String title;
    public String summary;
    public String iconUrl;
    public String iconDestPath;
    public int expired;
    public long validTimeBegin;
    public long validTimeEnd;
    public long ucId;
    public int platformId;
    public boolean needSubmitParameter;
    public int type;
    public int fromType;
    public boolean exchangeValid;

    public MyGiftInfo() {
    }

    /**
     * Leaves the six fields after validTimeEnd at 0 and false.
     */
    public MyGiftInfo(int id, long giftId, int gameId, String packageName, String giftCode, int pickupType, int isTransfer, int isMulti, String title, String summary, String iconUrl, String iconDestPath, int expired, long validTimeBegin, long validTimeEnd) {
        this.id = id;
        this.giftId = giftId;
        this.gameId = gameId;
        this.packageName = packageName;
        this.giftCode = giftCode;
        this.pickupType = pickupType;
        this.isTransfer = isTransfer;
        this.isMulti = isMulti;
        this.title = title;
        this.summary = summary;
        this.iconUrl = iconUrl;
        this.iconDestPath = iconDestPath;
        this.expired = expired;
        this.validTimeBegin = validTimeBegin;
        this.validTimeEnd = validTimeEnd;
    }

    /**
     * Reads the fields in exactly the order and with the types writeToParcel writes them; a field
     * added to one must be added at the same place in the other, or every later value is read from
     * the wrong bytes.
     */
    public MyGiftInfo(Parcel in) {
        id = in.readInt();
        giftId = in.readLong();
        gameId = in.readInt();
        packageName = in.readString();
        giftCode = in.readString();
        pickupType = in.readInt();
        isTransfer = in.readInt();
        isMulti = in.readInt();
        title = in.readString();
        summary = in.readString();
        iconUrl = in.readString();
        iconDestPath = in.readString();
        expired = in.readInt();
        validTimeBegin = in.readLong();
        validTimeEnd = in.readLong();
        ucId = in.readLong();
        platformId = in.readInt();
        // Booleans travel as ints: written as 1 or 0, and any nonzero int reads back as true.
        needSubmitParameter = in.readInt() != 0;
        type = in.readInt();
        fromType = in.readInt();
        exchangeValid = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(giftId);
        dest.writeInt(gameId);
        dest.writeString(packageName);
        dest.writeString(giftCode);
        dest.writeInt(pickupType);
        dest.writeInt(isTransfer);
        dest.writeInt(isMulti);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(iconUrl);
        dest.writeString(iconDestPath);
        dest.writeInt(expired);
        dest.writeLong(validTimeBegin);
        dest.writeLong(validTimeEnd);
        dest.writeLong(ucId);
        dest.writeInt(platformId);
        dest.writeInt(needSubmitParameter ? 1 : 0);
        dest.writeInt(type);
        dest.writeInt(fromType);
        dest.writeInt(exchangeValid ? 1 : 0);
    }

    /** The title and the code, as a list shows a gift. */
    @Override
    public String toString() {
        // Null parts become empty strings joined by two spaces: a null title with code AB12 gives
        // two spaces followed by AB12.
        return (title == null ? "" : title) + "  " + (giftCode == null ? "" : giftCode);
    }

    /**
     * The field must keep the name CREATOR for Parcel to find it when rebuilding the object.
     */
    public static final Parcelable.Creator CREATOR = new MyGiftInfoCreator();
}
