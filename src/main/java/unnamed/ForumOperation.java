/*
 * execute takes the service name from the last segment of the request path and stores it, along
 * with the request, in fields. parseResponse then switches on that name to fill the bundle. Both
 * fields are overwritten by each call to execute, and parseResponse relies on execute having set
 * them. A service with no case gets only the base bundle plus any page. Missing arrays become
 * empty lists, and missing objects reach each pojo's parse as null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.ForumFavThread;
import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Runs the forum's requests (/api/forum.*): sends the request's parameters as "data" (as
 * BundleOperation does) and turns the answer into the Parcelables the forum pages read, by the
 * request's service: a board's threads, a thread with its posts, a new thread or reply, the
 * boards and threads found, the user's threads, replies and favourites, and the messages. The
 * answer's page becomes "page" (a PageInfo) for every list.
 */
public class ForumOperation extends BundleOperation {
    /**
     * Stays empty until execute runs, and an empty name falls to the default branch.
     */
    private String service = "";
    private Request request;

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, DataException {
        this.request = request;
        String path = request.getRequestPath();
        // For "/api/forum.client.viewThread", lastIndexOf('/') is 4, so service becomes
        // "forum.client.viewThread". A path without '/' gives -1 + 1 = 0 and keeps the whole path.
        this.service = path.substring(path.lastIndexOf('/') + 1);
        // Both fields are set before this call because parseResponse reads them.
        return super.execute(context, request);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
        Bundle bundle = super.parseResponse(response);
        JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
        // "page" is stored before the switch. For searchThread it is replaced below by a String
        // under the same key.
        PageInfo page = response.page != null ? PageInfo.parse(response.page) : null;
        if (page != null) {
            bundle.putParcelable("page", page);
        }
        switch (service) {
            case "forum.client.forumDisplay":
                bundle.putParcelableArrayList("threadList", themes(data.optJSONArray("threadList")));
                bundle.putParcelable("forum", Forum.parse(data.optJSONObject("forum")));
                bundle.putParcelable("urlList", UrlList.parse(data.optJSONObject("urlList")));
                ArrayList<Type> types = new ArrayList<Type>();
                JSONArray typeList = data.optJSONArray("typeList");
                // The null check in the loop condition turns a missing typeList into an empty list
                // instead of an exception.
                for (int i = 0; typeList != null && i < typeList.length(); i++) {
                    types.add(Type.parse(typeList.optJSONObject(i)));
                }
                bundle.putParcelableArrayList("typeList", types);
                break;
            case "forum.client.viewThread":
                bundle.putParcelable("thread", ThreadInfo.parse(data.optJSONObject("thread")));
                bundle.putParcelableArrayList("postList", posts(data.optJSONArray("postList")));
                bundle.putParcelable("urlList", UrlList.parse(data.optJSONObject("urlList")));
                break;
            case "forum.client.getThread":
                bundle.putParcelable("thread", PostsThread.parse(data.optJSONObject("thread")));
                break;
            case "forum.client.newThread":
            case "forum.client.editThread":
                bundle.putParcelable("theme", Theme.parse(data.optJSONObject("theme")));
                break;
            case "forum.client.newReply":
                bundle.putParcelable("post", Post.parse(data.optJSONObject("post")));
                break;
            case "forum.client.searchForum":
                ArrayList<SearchBoardResult> boards = new ArrayList<SearchBoardResult>();
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    boards.add(SearchBoardResult.parse(list.optJSONObject(i)));
                }
                bundle.putParcelableArrayList("search_board_result", boards);
                break;
            case "forum.client.searchThread":
                bundle.putString("data", data.toString());
                // searchThread leaves parsing to the receiver: the raw data and page JSON go out
                // as strings, and a missing page becomes "{}".
                bundle.putString("page", response.page != null ? response.page.toString() : "{}");
                break;
            case "forum.client.forumInfo":
                bundle.putParcelable("forum_info_result", ForumInfo.parse(data.optJSONObject("forumInfo")));
                break;
            case "forum.client.userThreads":
                // optLong gives 0 when serverTime is absent.
                bundle.putLong("serverTime", data.optLong("serverTime"));
                bundle.putParcelableArrayList("my_thread_result", list(data.optJSONArray("list"), MyThread.class));
                break;
            case "forum.client.userReplies":
                bundle.putLong("serverTime", data.optLong("serverTime"));
                bundle.putParcelableArrayList("my_reply_result", list(data.optJSONArray("list"), MyReply.class));
                break;
            case "forum.client.favoriteThreads":
                bundle.putLong("serverTime", data.optLong("serverTime"));
                bundle.putParcelableArrayList("my_favorite_thread_result", list(data.optJSONArray("list"), MyFavoriteThread.class));
                break;
            case "forum.message.getListByUser":
                bundle.putParcelableArrayList("list", list(data.optJSONArray("list"), ForumMsgListObj.class));
                break;
            case "forum.client.commentList":
                bundle.putParcelableArrayList("commentList", list(data.optJSONArray("commentList"), Comment.class));
                // postPos is copied from the request into the answer, so the receiver can tell
                // which post's comments arrived.
                bundle.putInt("postPos", request.getInt("postPos"));
                break;
            case "forum.client.newComment":
                bundle.putParcelable("comment", Comment.parse(data.optJSONObject("comment")));
                break;
            case "forum.client.favorite":
                // Unlike the other cases, favorite parses the whole data object rather than one of
                // its fields.
                bundle.putParcelable("data", ForumFavThread.parse(data));
                break;
            default:
                break;
        }
        return bundle;
    }

    /**
     * Unlike list below, themes and posts add whatever parse returns for each index, nulls
     * included, so their size equals the array's.
     */
    private static ArrayList<Theme> themes(JSONArray array) {
        ArrayList<Theme> themes = new ArrayList<Theme>();
        for (int i = 0; array != null && i < array.length(); i++) {
            themes.add(Theme.parse(array.optJSONObject(i)));
        }
        return themes;
    }

    private static ArrayList<Post> posts(JSONArray array) {
        ArrayList<Post> posts = new ArrayList<Post>();
        for (int i = 0; array != null && i < array.length(); i++) {
            posts.add(Post.parse(array.optJSONObject(i)));
        }
        return posts;
    }

    /** The records of the array, each read by the pojo's own parse(JSONObject). */
    private static ArrayList<Parcelable> list(JSONArray array, Class<? extends Parcelable> type) throws DataException {
        ArrayList<Parcelable> items = new ArrayList<Parcelable>();
        try {
            // Looked up by reflection, so each pojo passed in must declare a public static
            // parse(JSONObject). A missing method, or one that throws, ends in DataException.
            java.lang.reflect.Method parse = type.getMethod("parse", JSONObject.class);
            for (int i = 0; array != null && i < array.length(); i++) {
                Parcelable item = (Parcelable) parse.invoke(null, array.optJSONObject(i));
                // A null from parse is skipped, so the list can be shorter than the array.
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DataException(e);
        }
        return items;
    }
}
