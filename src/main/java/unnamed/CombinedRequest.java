/*
 * Runs two named requests, a topic's detail and its first page of comments, through
 * BatchRequestExecutor and merges their answers into one success callback. Each part's bundle is
 * read under its name. A part whose bundle is missing or holds a "code" key counts as not
 * answered, yet the callback still succeeds with whatever did arrive, and matches lets a caller
 * check which parts answered.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Loads a topic ("get_topic") and its first page of comments ("get_comments") one after the
 * other, and hands both to the list at once: the comments as the page, the topic under
 * "topicInfo", "isCombine" true and the names of the parts that answered under "combined".
 */
public final class CombinedRequest {
    public static final String GET_TOPIC = "get_topic";
    public static final String GET_COMMENTS = "get_comments";

    final RequestBuilder[] requests;

    public CombinedRequest(String topicId, int order) {
        RequestBuilder topic = new RequestBuilder.Builder().setName(GET_TOPIC).setPath("/api/feed.topic.detail")
                .setResultType(TopicInfo.class).setParams(RequestBuilder.params().put("topicId", topicId).build()).build();
        // FeedDataFactory builds the comments request. Renaming it lets its answer be found under
        // GET_COMMENTS in the batch result.
        RequestBuilder comments = FeedDataFactory.createCommentRequest(topicId, order);
        comments.name = GET_COMMENTS;
        this.requests = new RequestBuilder[]{topic, comments};
    }

    /** True when the part of that name answered in this combined result. */
    public static boolean matches(Bundle result, String name) {
        // A null result, or one without the combined list, gives false.
        ArrayList<String> combined = result != null ? result.getStringArrayList("combined") : null;
        return combined != null && combined.contains(name);
    }

    public void execute(final DataCallbackWithExtra<List<TopicComment>, Bundle> callback) {
        new BatchRequestExecutor(requests).execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle results) {
                Bundle extra = new Bundle();
                extra.putBoolean("isCombine", true);
                ArrayList<String> combined = new ArrayList<>();
                List<TopicComment> comments = new ArrayList<>();
                Bundle topic = results.getBundle(GET_TOPIC);
                // A "code" key in a part's bundle is taken to mean that part failed, so no topic
                // is put into extra.
                if (topic != null && !topic.containsKey("code")) {
                    topic.setClassLoader(TopicInfo.class.getClassLoader());
                    Parcelable info = topic.getParcelable("key_bundle_result");
                    extra.putParcelable("topicInfo", info);
                    combined.add(GET_TOPIC);
                }
                Bundle page = results.getBundle(GET_COMMENTS);
                if (page != null && !page.containsKey("code")) {
                    page.setClassLoader(TopicComment.class.getClassLoader());
                    ArrayList<TopicComment> list = page.getParcelableArrayList("list");
                    // A missing list leaves comments as the empty list, so onSuccess never
                    // receives null even when the comments part answered without items.
                    if (list != null) {
                        comments = list;
                    }
                    combined.add(GET_COMMENTS);
                }
                extra.putStringArrayList("combined", combined);
                callback.onSuccess(comments, extra);
            }

            @Override
            public void onRequestError(Request request, Bundle results, int errorCode, int errorType, String message) {
                // An error reported for the batch ends in onFailure with its code and message, and
                // no extra bundle is passed.
                callback.onFailure(errorCode, message);
            }
        });
    }
}
