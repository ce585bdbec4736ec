/*
 * Maps each int request type to the simple name of the class that runs it, in a static SparseArray
 * filled once by the static initializer. get looks up the name and loads unnamed.<name> by
 * reflection. It calls the class's no-argument constructor, even a non-public one, and returns a
 * new RequestHandler on every call. An unregistered type, or a name whose class cannot be found,
 * yields null. Any other reflection failure becomes an IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * What runs a request, found by the request's type.
 */
public final class Operations {

	/** Runs one request on a worker thread and turns the answer into a Bundle. */
	public interface RequestHandler {
		/**
		 * Declared to throw the API, retry and data exceptions, so whoever runs a handler must
		 * deal with each of them.
		 */
		Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException;
	}

	/** Class names, so that an operation whose class is not in the build leaves only its own type without one. */
	private static final SparseArray<String> handlers = new SparseArray<>();

	// The operation that runs each request type the screens send. BundleOperation runs the types
	// whose answer is read member by member; a type missing here has no operation yet.
	static {
		// Several types share one class name; 1801, 3201 and 3301 all map to BundleOperation, and
		// each get still builds its own instance.
		register(1101, "GameIdInfosOperation");
		register(1201, "GameUpdateInfosOperation");
		register(1801, "BundleOperation");
		register(1901, "FeedbackOperation");
		register(2001, "SubmitReportOperation");
		register(2102, "RecommendKeywordOperation");
		register(2301, "GameInfoOperation");
		register(2601, "DataPacketInfoOperation");
		register(3101, "DataApiOperation");
		register(3201, "BundleOperation");
		register(3301, "BundleOperation");
		register(3401, "SearchAutoCompleteOperation");
		register(3801, "GetSceneOperation");
		register(3901, "SubmitFeedbackOperation");
		register(4001, "GetSceneInfoOperation");
		register(4101, "GetGiftOperation");
		register(4201, "GetScenesOperation");
		// Like every name here, CategoryDataLoader is resolved only by its simple name inside the
		// unnamed package, so the class must live there and have a no-argument constructor.
		register(6001, "CategoryDataLoader");
		register(6601, "ShortenUrlOperation");
		register(7003, "BundleOperation");
		register(10005, "HomePageOperation");
		register(10006, "BundleOperation");
		register(10008, "GameDetailOperation");
		register(10012, "CombineOperation");
		register(10013, "CheckInOperation");
		register(10018, "CombineOperation");
		register(10020, "FloatWindowInfoOperation");
		register(10022, "FloatWindowConfigOperation");
		register(10023, "SubmitDataOperation");
		register(11001, "BundleOperation");
		register(11002, "BundleOperation");
		// group requests (GroupImManager): the user's groups, a group's members, a new group, joins
		register(40001, "GroupListOperation");
		register(40002, "GroupMemberListOperation");
		register(40004, "BundleOperation");
		register(40005, "BundleOperation");
		register(40090, "BundleOperation");
		register(40091, "BundleOperation");
		register(40092, "ParamJsonRequestHandler");
		register(40094, "BundleOperation");
		register(40095, "BundleOperation");
		register(40097, "BundleOperation");
		// Keys need not come in ascending order: SparseArray inserts each one in its sorted place,
		// so get(12010) finds 12010 even though it is registered after 40097.
		register(12010, "BundleOperation");
		register(12001, "ForumOperation");
		register(12004, "ForumOperation");
		register(12006, "ForumOperation");
		register(12009, "ForumOperation");
		register(12011, "ForumOperation");
		register(12012, "ForumOperation");
		register(12013, "ForumOperation");
		register(12014, "ForumOperation");
		register(12016, "ForumOperation");
		register(12017, "ForumOperation");
		register(12019, "ForumOperation");
		register(12020, "ForumOperation");
		register(12021, "ForumOperation");
		register(12022, "ForumOperation");
		register(12023, "ForumOperation");
		register(12024, "ForumOperation");
		register(12026, "ForumOperation");
		register(12027, "ForumOperation");
		register(12025, "BundleOperation");
		register(13000, "BundleOperation");
		register(40003, "BundleOperation"); // the group pages read the whole group (GroupInfoLoadListener)
		register(40012, "FriendSearchNewOperation");
		register(40014, "BundleOperation");
		register(40018, "FriendSearchOperation");
		register(40022, "BundleOperation");
		register(40023, "MemberLevelNamesOperation");
		register(40024, "FriendSearchOperation");
		register(40026, "BundleOperation");
		register(40029, "ActionParamsRequest");
		register(40030, "LocationUpdateRequest");
		register(40031, "FriendSearchOperation");
		register(40040, "BundleOperation");
		register(40041, "BundleOperation");
		register(40042, "BundleOperation");
		register(40043, "ParamJsonRequestHandler");
		register(40044, "BundleOperation");
		register(40045, "ParamJsonRequestHandler");
		register(40046, "ParamJsonRequestHandler");
		register(40047, "ParamJsonRequestHandler");
		register(40048, "ParamJsonRequestHandler");
		register(40049, "BundleOperation");
		register(40050, "BundleOperation");
		register(40051, "BundleOperation");
		register(40052, "BundleOperation");
		register(40053, "BundleOperation");
		register(40054, "BundleOperation");
		register(41001, "FriendListOperation");
		register(50001, "GuildPrivilegeRequest");
		register(50002, "GuildMemberPrivilegeRequest");
		register(50003, "SetVicePresidentRequest");
		register(50006, "SendTrumpetRequestHandler");
		register(50007, "NoticePublishRequest");
		register(50008, "NoticeListRequest");
		register(50010, "GuildMemberListOperation");
		register(50012, "BundleOperation");
		register(50013, "GuildMemberListOperation");
		register(50014, "GuildMemberListOperation");
		register(50015, "GuildMemberListOperation");
		register(50020, "BundleOperation");
		register(50021, "BundleOperation");
		register(50022, "BundleOperation");
		register(50023, "SettleGameListOperation");
		register(50024, "BundleOperation");
		register(50025, "BundleOperation");
		register(50026, "TrumpetSelectListRequestHandler");
		register(50027, "SetMemberDesignationRequest");
		register(50030, "GuildTodoOperation");
		register(50031, "GuildTodoOperation");
		register(50032, "GetGuildAdminTitleOperation");
		register(50033, "SetAdminTitleListOperation");
		register(50034, "GetGuildMemberLevelTitleOperation");
		register(50035, "SetAdminTitleOperation");
		register(50037, "GuildPasswordVerifyOperation");
		register(50039, "VerifyGuildPasswordRequest");
		register(50040, "ChangeGuildPasswordRequest");
		register(50041, "GuildPasswordStatusRequest");
		register(50042, "VerifyCodeRequest");
		register(50043, "MobileExistRequest");
		register(50045, "GuildGroupListOperation");
		register(50046, "BundleOperation");
		register(50048, "BundleOperation");
		register(50050, "BundleOperation");
		register(50051, "GuildTodoOperation");
		register(50052, "BundleOperation");
		register(50054, "BundleOperation");
		register(50055, "BundleOperation");
		register(50056, "BundleOperation");
		register(50057, "GroupMemberInfoOperation");
		register(50058, "GuildRoleAndPrivilegeRequest");
		register(50064, "GetDefaultInsetPicProcessor");
		register(50065, "NoticeDetailRequest");
		register(50066, "NoticeEditRequest");
		register(50067, "BundleOperation");
		register(50068, "ChangeGuildNameOperation");
		register(50069, "GetConfigThresholdOperation");
		register(50070, "TrumpetInfoRequestHandler");
		register(50074, "BundleOperation");
		register(51001, "GetSpokeListProcessor");
		register(51002, "SpokeBatchActionProcessor");
		register(51003, "SavePageModuleProcessor");
		register(51004, "SaveArticleProcessor");
		register(51005, "GetSpokeConfigProcessor");
		register(51006, "GetStarListProcessor");
		register(51007, "ModuleUcidActionProcessor");
		// If a type were registered twice, only the last class name would be kept, because put
		// replaces the value for an existing key.
		register(70004, "CombineOperation");
	}

	private Operations() {
	}

	/**
	 * Called from the static initializer, which finishes before get can run, so lookups see the
	 * full table. A later call from elsewhere in the package would replace the entry for that
	 * type.
	 */
	static void register(int type, String handler) {
		handlers.put(type, handler);
	}

	/** A new handler for the request type, or null when no handler runs that type. */
	public static RequestHandler get(int type) {
		// An unregistered type, such as 1102, gets null from the SparseArray and so null from
		// here.
		String handler = handlers.get(type);
		if (handler == null) {
			return null;
		}
		try {
			// The fully qualified name is the package prefix plus the stored simple name; type
			// 12001, for example, loads unnamed.ForumOperation.
			java.lang.reflect.Constructor<?> constructor = Class.forName("unnamed." + handler).getDeclaredConstructor();
			// Needed so that handler classes whose no-argument constructor is not public can still
			// be built.
			constructor.setAccessible(true);
			// A new instance is made on each call, so this method never shares one handler between
			// requests. The cast throws ClassCastException if the named class does not implement
			// RequestHandler.
			return (RequestHandler) constructor.newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + handler, e);
		}
	}
}
