package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import org.json.JSONArray;

/**
 * The feed's calls: a user's topics (feed.basic.getList), a topic's comments
 * (feed.comment.getList), posting a topic (feed.topic.publish), deleting one (feed.topic.delete),
 * and putting a posted topic into the
 * cached lists it shows in (0 all, 1 followed, 2 guild). Tells whether a post is under way.
 */
public final class FeedDataFactory {
    private static FeedDataFactory instance;
    private boolean posting;

    public static synchronized FeedDataFactory getInstance() {
        if (instance == null) {
            instance = new FeedDataFactory();
        }
        return instance;
    }

    public void setPosting(boolean posting) {
        this.posting = posting;
    }

    public boolean isPosting() {
        return posting;
    }

    /** The pages of one user's topics (feed type 4). */
    public static DataLoader createUserFeedLoader(long ucid) {
        return new ListLoader<TopicInfo>(new RequestBuilder.Builder().setPath("/api/feed.basic.getList").setResultType(TopicInfo.class)
                .setParams(RequestBuilder.params().put("ucid", ucid).put("type", 4).put("commentSize", 2).build()).build());
    }

    /** A topic's comments, in the order asked for (1 hot, 2 time; -1 the service's own). */
    public static RequestBuilder createCommentRequest(String topicId, int order) {
        RequestBuilder.ParamsBuilder params = RequestBuilder.params().put("topicId", topicId);
        if (order != -1) {
            params.put("commentOrderType", order);
        }
        return new RequestBuilder.Builder().setPath("/api/feed.comment.getList").setResultType(TopicComment.class).setParams(params.build()).build();
    }

    /** Deletes a topic; the listener hears the answer. */
    public static void deleteTopic(String topicId, RequestManager.RequestListener listener) {
        new RequestExecutor(new RequestBuilder.Builder().setPath("/api/feed.topic.delete")
                .setParams(RequestBuilder.params().put("topicId", topicId).build()).build()).execute(listener);
    }

    /** Puts a posted topic at the top of the cached list of followed users' topics. */
    public static void addToFeed(TopicInfo topic) {
        TopicCacheHelper.insertTopic(1, TopicCacheHelper.loadTopics(1), topic, 0);
    }

    /** Puts a posted topic into the cached guild list at index. */
    public static void addToGuild(TopicInfo topic, int index) {
        TopicCacheHelper.insertTopic(2, TopicCacheHelper.loadTopics(2), topic, index);
    }

    /** The post of a draft: its text, its (uploaded) photos and, when shown, its place. */
    public PublishRequest createPublishRequest(TopicDraft draft) {
        RequestBuilder.ParamsBuilder params = RequestBuilder.params().put("text", draft.content != null ? draft.content : "")
                .put("photos", new JSONArray(draft.images)).put("type", draft.type).put("targetType", draft.targetType);
        if (draft.showCoordinate && draft.longitude != 100000.0f && draft.latitude != 100000.0f) {
            params.put("lng", (double) draft.longitude).put("lat", (double) draft.latitude);
        }
        return new PublishRequest(new RequestBuilder.Builder().setPath("/api/feed.topic.publish").setResultType(TopicInfo.class)
                .setParams(params.build()).build());
    }

    /** Sends a post; the callback hears the posted topic or the failure. */
    public static final class PublishRequest {
        final RequestBuilder request;

        PublishRequest(RequestBuilder request) {
            this.request = request;
        }

        public void submit(final LoadCallback callback) {
            new RequestExecutor(request).execute(new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request r, Bundle data) {
                    data.setClassLoader(TopicInfo.class.getClassLoader());
                    callback.onCompleted(data.getParcelable("key_bundle_result"));
                }

                @Override
                public void onRequestError(Request r, Bundle data, int code, int type, String message) {
                    callback.onFailed(code, message);
                }
            });
        }
    }
}
