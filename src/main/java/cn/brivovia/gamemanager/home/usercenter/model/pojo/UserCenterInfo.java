/*
 * Gathers the user centre's sections into one Parcelable. parseUserInfoFromDataNode reads each
 * named node of the server's data object: it hands user, coin, level, member and guest to their
 * own parse methods and fills the check-in, privilege, task and U point sections itself. A section
 * stays null whenever its node is absent, so readers must check each field. The parcel constructor
 * and writeToParcel move the nine sections in the same order, and each nested class does the same
 * for its own fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

import org.json.JSONObject;

/**
 * Everything the user centre shows about the signed-in user: the profile (userInfo), check-in,
 * coins, level, membership, privileges not yet taken, tasks not yet done, U points and visitors.
 * The server's data node holds them as "user", "checkIn", "coin", "level", "member", "privilege",
 * "task", "upoint" and "guest".
 */
public class UserCenterInfo implements Parcelable {
    public UserInfo userInfo;
    public CheckInfo userCheckInfo;
    public UserCoinInfo userCoinInfo;
    public UserLevelInfo userLevelInfo;
    public UserMemberInfo userMemberInfo;
    public PrivilegeInfo userPrivilegeInfo;
    public TaskInfo userTaskInfo;
    public UPointInfo userUPointInfo;
    public UserGuestInfo userGuestInfo;

    public UserCenterInfo() {
    }

    /**
     * Today's check-in: checkIn is true while the user has not checked in today; the coins of
     * today's and of the next check-in, and the days checked in in a row.
     */
    public static class CheckInfo implements Parcelable {
        /**
         * Parceled as the int 1 or 0, because the code writes the boolean through writeInt.
         */
        public boolean checkIn;
        public int rewardCoin;
        public int nextRewardCoin;
        public int checkInDays;

        public CheckInfo() {
        }

        protected CheckInfo(Parcel in) {
            // Any value other than 1 reads back as false; writeToParcel only writes 1 or 0.
            checkIn = in.readInt() == 1;
            rewardCoin = in.readInt();
            nextRewardCoin = in.readInt();
            checkInDays = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(checkIn ? 1 : 0);
            dest.writeInt(rewardCoin);
            dest.writeInt(nextRewardCoin);
            dest.writeInt(checkInDays);
        }

        public static final Parcelable.Creator<CheckInfo> CREATOR = new Parcelable.Creator<CheckInfo>() {
            @Override
            public CheckInfo createFromParcel(Parcel source) {
                return new CheckInfo(source);
            }

            @Override
            public CheckInfo[] newArray(int size) {
                return new CheckInfo[size];
            }
        };
    }

    /** The privileges the user has earned and not yet taken. */
    public static class PrivilegeInfo implements Parcelable {
        /**
         * Read from privilege.unGetPrivilege; 0 when the key is missing.
         */
        public int unGetPrivilege;

        public PrivilegeInfo() {
        }

        protected PrivilegeInfo(Parcel in) {
            unGetPrivilege = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(unGetPrivilege);
        }

        public static final Parcelable.Creator<PrivilegeInfo> CREATOR = new Parcelable.Creator<PrivilegeInfo>() {
            @Override
            public PrivilegeInfo createFromParcel(Parcel source) {
                return new PrivilegeInfo(source);
            }

            @Override
            public PrivilegeInfo[] newArray(int size) {
                return new PrivilegeInfo[size];
            }
        };
    }

    /**
     * The user's tasks that are not done yet, and the pages of the coins they earn: the user's
     * copper (coin) page and the coin mall.
     */
    public static class TaskInfo implements Parcelable {
        /**
         * The only TaskInfo field that parseUserInfoFromDataNode fills.
         */
        public int incompleteCount;
        /**
         * parseUserInfoFromDataNode does not set this, so it is null unless other code assigns it;
         * it is still carried through the parcel.
         */
        public String copperUrl;
        public String coinMallUrl;

        public TaskInfo() {
        }

        protected TaskInfo(Parcel in) {
            incompleteCount = in.readInt();
            copperUrl = in.readString();
            coinMallUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(incompleteCount);
            dest.writeString(copperUrl);
            dest.writeString(coinMallUrl);
        }

        public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
            @Override
            public TaskInfo createFromParcel(Parcel source) {
                return new TaskInfo(source);
            }

            @Override
            public TaskInfo[] newArray(int size) {
                return new TaskInfo[size];
            }
        };
    }

    /** The user's U points. */
    public static class UPointInfo implements Parcelable {
        /**
         * A long, parceled with writeLong and readLong, so a balance beyond the int range survives
         * the parcel.
         */
        public long balance;

        public UPointInfo() {
        }

        protected UPointInfo(Parcel in) {
            balance = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(balance);
        }

        public static final Parcelable.Creator<UPointInfo> CREATOR = new Parcelable.Creator<UPointInfo>() {
            @Override
            public UPointInfo createFromParcel(Parcel source) {
                return new UPointInfo(source);
            }

            @Override
            public UPointInfo[] newArray(int size) {
                return new UPointInfo[size];
            }
        };
    }

    /** The data of an answer ({"state", "data"}), or the object itself when it is no answer. */
    private static JSONObject dataOf(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Example: {"state":…, "data":{"coin":5}} gives the inner {"coin":5}, while {"coin":5}
        // alone is returned as it is. An answer whose data is missing or not an object gives null.
        if (json.has("state")) {
            return json.optJSONObject("data");
        }
        return json;
    }

    /**
     * Unwraps an answer with dataOf first, so it takes both the full answer and the bare coin
     * object; a null argument gives null.
     */
    public static UserCoinInfo parseCoinInfo(JSONObject json) {
        return UserCoinInfo.parse(dataOf(json));
    }

    /**
     * Unlike parseCoinInfo this does not unwrap, so it expects the bare member object. Given a
     * full answer it reads the top level, finds no status, and status is 0.
     */
    public static UserMemberInfo parseMemberJSON(JSONObject json) {
        return UserMemberInfo.parse(json);
    }

    /** Null for no data node. */
    public static UserCenterInfo parseUserInfoFromDataNode(JSONObject data) {
        if (data == null) {
            return null;
        }
        // Built even when every node is missing, so a non-null data object always gives a non-null
        // result, whose sections may all be null.
        UserCenterInfo info = new UserCenterInfo();
        info.userInfo = UserInfo.parse(data.optJSONObject("user"));
        JSONObject checkIn = data.optJSONObject("checkIn");
        if (checkIn != null) {
            CheckInfo checkInInfo = new CheckInfo();
            // Missing keys inside checkIn read as false or 0.
            checkInInfo.checkIn = checkIn.optBoolean("checkIn");
            checkInInfo.rewardCoin = checkIn.optInt("rewardCoin");
            checkInInfo.nextRewardCoin = checkIn.optInt("nextRewardCoin");
            checkInInfo.checkInDays = checkIn.optInt("checkInDays");
            info.userCheckInfo = checkInInfo;
        }
        info.userCoinInfo = UserCoinInfo.parse(data.optJSONObject("coin"));
        info.userLevelInfo = UserLevelInfo.parse(data.optJSONObject("level"));
        info.userMemberInfo = UserMemberInfo.parse(data.optJSONObject("member"));
        JSONObject privilege = data.optJSONObject("privilege");
        if (privilege != null) {
            info.userPrivilegeInfo = new PrivilegeInfo();
            info.userPrivilegeInfo.unGetPrivilege = privilege.optInt("unGetPrivilege");
        }
        JSONObject task = data.optJSONObject("task");
        if (task != null) {
            // copperUrl and coinMallUrl stay null; only incompleteCount is read from the node.
            info.userTaskInfo = new TaskInfo();
            info.userTaskInfo.incompleteCount = task.optInt("incompleteCount");
        }
        JSONObject upoint = data.optJSONObject("upoint");
        if (upoint != null) {
            info.userUPointInfo = new UPointInfo();
            // optLong keeps balances beyond the int range.
            info.userUPointInfo.balance = upoint.optLong("balance");
        }
        info.userGuestInfo = UserGuestInfo.parse(data.optJSONObject("guest"));
        return info;
    }

    protected UserCenterInfo(Parcel in) {
        // Each section is read with its own class's loader, in the order writeToParcel wrote it; a
        // null section comes back as null through readParcelable.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        userCheckInfo = in.readParcelable(CheckInfo.class.getClassLoader());
        userCoinInfo = in.readParcelable(UserCoinInfo.class.getClassLoader());
        userLevelInfo = in.readParcelable(UserLevelInfo.class.getClassLoader());
        userMemberInfo = in.readParcelable(UserMemberInfo.class.getClassLoader());
        userPrivilegeInfo = in.readParcelable(PrivilegeInfo.class.getClassLoader());
        userTaskInfo = in.readParcelable(TaskInfo.class.getClassLoader());
        userUPointInfo = in.readParcelable(UPointInfo.class.getClassLoader());
        // The guest section is written with writeValue, so it is read with readValue and cast,
        // unlike the other eight sections.
        userGuestInfo = (UserGuestInfo) in.readValue(UserGuestInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on to each section; the order here must match the parcel constructor.
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(userCheckInfo, flags);
        dest.writeParcelable(userCoinInfo, flags);
        dest.writeParcelable(userLevelInfo, flags);
        dest.writeParcelable(userMemberInfo, flags);
        dest.writeParcelable(userPrivilegeInfo, flags);
        dest.writeParcelable(userTaskInfo, flags);
        dest.writeParcelable(userUPointInfo, flags);
        dest.writeValue(userGuestInfo);
    }

    public static final Parcelable.Creator<UserCenterInfo> CREATOR = new Parcelable.Creator<UserCenterInfo>() {
        @Override
        public UserCenterInfo createFromParcel(Parcel source) {
            return new UserCenterInfo(source);
        }

        @Override
        public UserCenterInfo[] newArray(int size) {
            return new UserCenterInfo[size];
        }
    };
}
