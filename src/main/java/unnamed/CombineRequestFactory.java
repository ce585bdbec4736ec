package unnamed;

import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

/**
 * Builds the calls that go into a combined request (or alone, through ServiceRequest). Each type
 * code names one service; the call's answer comes back under {@code String.valueOf(code - 1)}.
 */
public final class CombineRequestFactory {

	public static final class CombineRequestType {
		public static final int USER_NAME = 1;
		public static final int NICK_NAME = 2;
		public static final int PHOTOS = 3;
		public static final int SIGN = 4;
		public static final int CHANGE_NICK_NAME = 5;
		public static final int SAVE_PROFILE = 6;
		public static final int BASEINFO = 7;
		public static final int COMBINE_MEMBER_INFO = 8;
		public static final int CHECK_IN = 9;
		public static final int USER_COIN = 10;
		public static final int GET_NEWBIE_TASK = 11;
		public static final int RECEIVE_NEWBIE_TASK = 12;
		public static final int CS_USER_INFO = 13;
		public static final int SNS_USER_INFO = 14;
		public static final int SINGLE_GAME_DATA = 15;

		private static final String[] SERVICES = {
				"user.basic.updateUserName",
				"user.basic.getUserName",
				"user.photo.list",
				"user.basic.getSign",
				"user.basic.updateUserName",
				"user.basic.saveProfile",
				"user.basic.getBaseInfo",
				"user.member.getMemberInfo",
				"user.task.checkIn",
				"user.coin.getCoinInfo",
				"user.task.getNewbieTask",
				"user.task.receiveNewbieTask",
				"user.basic.getUserInfo",
				"user.home.getHomePageInfo",
				"game.detail.getSingleGameData"};

		private CombineRequestType() {
		}

		/** Every type code, in order. */
		public static int[] getRequestCodes() {
			int[] codes = new int[SERVICES.length];
			for (int i = 0; i < codes.length; i++) {
				codes[i] = i + 1;
			}
			return codes;
		}

		public static String getService(int type) {
			return SERVICES[type - 1];
		}
	}

	private CombineRequestFactory() {
	}

	/** A call of the given type that sends {@code data} and asks for {@code page} (JSON text, or null). */
	public static CombineRequest create(int type, String data, String page) {
		return new CombineRequest(type, CombineRequestType.getService(type), data, page);
	}

	/** The profile a user filled in (name, gender, custom avatar), saved in one combined call. */
	public static CombineRequestInfo create(cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo profile) {
		org.json.JSONObject data = new org.json.JSONObject();
		try {
			data.put("userName", profile.getUserName());
			data.put("gender", profile.getGender());
			data.put("customAvatar", profile.getCustomAvatar());
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
		CombineRequestInfo info = new CombineRequestInfo();
		info.combineRequestInfos.add(create(CombineRequestType.SAVE_PROFILE, data.toString(), null));
		return info;
	}

	/** The games' detail data shown on a single game's page. */
	public static CombineRequest create() {
		return create(CombineRequestType.SINGLE_GAME_DATA, null, null);
	}

	/** One user's account profile. */
	public static CombineRequest buildCsUserInfoRequest(long ucid) {
		return create(CombineRequestType.CS_USER_INFO, "{\"ucid\":" + ucid + "}", null);
	}

	/** One user's home page; {@code type} chooses what the page lists. */
	public static CombineRequest buildSnsUserInfoRequest(long ucid, int type) {
		return create(CombineRequestType.SNS_USER_INFO, "{\"ucid\":" + ucid + ",\"type\":" + type + "}", null);
	}
}
