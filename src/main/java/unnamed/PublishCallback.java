/*
 * Handles the server answer to a topic publish request. On success it deletes the saved draft and
 * packs the result into a Bundle. It then inserts the topic into local caches and the feed or
 * guild list, broadcasts guild_topic_post_success, clears publishing and sends statistics. On
 * failure it saves the current draft again, broadcasts guild_topic_post_failed, clears publishing,
 * shows a toast and reports an error event with a content type. Both paths read
 * TopicDraftPublisher.currentEntity, so it must still hold the draft being published.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * 发布动态结果回调
 */
final class PublishCallback implements LoadCallback {
    final TopicDraft entity;

    PublishCallback(TopicDraft entity) {
        this.entity = entity;
    }

    @Override
    public final void onCompleted(Object param) {
        // 发布动态
        TopicInfo messageInfo = (TopicInfo) param;
        // The draft is removed only on success; onFailed writes it back instead.
        TopicDraftPublisher.deleteDraft();
        Bundle bundle = new Bundle();
        bundle.putInt("callBackResultCode", Activity.RESULT_OK);
        bundle.putParcelable("resultData", messageInfo);
        // A targetType of 2 sets is_send_guild, which decides between the guild list and the feed
        // below.
        bundle.putBoolean("is_send_guild", TopicDraftPublisher.currentEntity.targetType == 2);
        bundle.putBoolean("has_show_coordinate", TopicDraftPublisher.currentEntity.showCoordinate);
        // has_location is stored only when neither coordinate equals 100000.0f; otherwise the key
        // is absent, and the containsKey check below relies on that.
        if (TopicDraftPublisher.currentEntity.longitude != 100000.0f && TopicDraftPublisher.currentEntity.latitude != 100000.0f) {
            bundle.putBoolean("has_location", true);
        }
        FeedDataFactory feedDataFactory = FeedEventBus.getFeedFactory();
        TopicInfo result = bundle.getParcelable("resultData");
        boolean isGuild = bundle.getBoolean("is_send_guild");
        boolean showCoordinate = bundle.getBoolean("has_show_coordinate");
        // Every new topic goes to position 0 of cache list 0; a non-guild post with coordinates
        // shown and a location also goes to position 0 of cache list 3.
        List<TopicInfo> updateGuild = TopicCacheHelper.loadTopics(0);
        TopicCacheHelper.insertTopic(0, updateGuild, result, 0);
        // Both branches add guild posts to the guild list at position 0 and all other posts to the
        // feed; they differ only by the extra cache-3 insert.
        if (showCoordinate && bundle.containsKey("has_location")) {
            if (isGuild) {
                FeedDataFactory.addToGuild(result, 0);
            } else {
                List<TopicInfo> updateSpot = TopicCacheHelper.loadTopics(3);
                TopicCacheHelper.insertTopic(3, updateSpot, result, 0);
                FeedDataFactory.addToFeed(result);
            }
        } else {
            if (isGuild) {
                FeedDataFactory.addToGuild(result, 0);
            } else {
                FeedDataFactory.addToFeed(result);
            }
        }
        feedDataFactory.setPosting(true);
        Notification notification = Notification.obtain("guild_topic_post_success");
        notification.mBundleData = bundle;
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        // Clears the flag that isPublishing reports once the result has been distributed.
        TopicDraftPublisher.publishing = false;
        if (messageInfo.getPublishType() == PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            ToastUtil3.showToast(R.string.share_info_to_topic_success);
        }
        // Statistics label: "fx" for share posts, "wztp_N" for text plus N images, "tp_N" for
        // images only, "wz" for text only and empty otherwise, including a null entity; text with
        // 2 images gives "wztp_2".
        String size = "";
        if (null != entity) {
            if (entity.type == PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
                size = "fx";
            } else {
                if (!TextUtils.isEmpty(entity.content) && !entity.images.isEmpty()) {
                    size = "wztp_" + entity.images.size();
                } else if (!entity.images.isEmpty()) {
                    size = "tp_" + entity.images.size();
                } else if (!TextUtils.isEmpty(entity.content)) {
                    size = "wz";
                }
            }
        }
        StatisticsTracker.getInstance()
                .track("writemovingsuccess", "all_dtfb", size);
        CommonViewUtils.reportLinkDetected(entity.content);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        // An empty resolved message makes the toast fall back to the guild_topic_post_failed
        // string resource.
        String msg = ErrorMessageResolver.resolve(errorCode, errorMessage);
        // Saves currentEntity rather than this callback's copy, so the draft keeps its local image
        // paths instead of the uploaded URLs or the empty list the copy carries.
        TopicDraftPublisher.saveDraft(TopicDraftPublisher.currentEntity);
        Notification notification = Notification.obtain("guild_topic_post_failed");
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        TopicDraftPublisher.publishing = false;
        ToastUtil3.showToast(TextUtils.isEmpty(msg) ? BrivoViaClientApplication
                .getInstance().getString(R.string.guild_topic_post_failed)
                : msg);
        // Content type codes: 3 for text and images, 2 for images only, 1 for text only, 0 for
        // neither or a null entity; unlike the size label, share posts are not singled out.
        int contentType = 0;
        if (null != entity) {
            if (!TextUtils.isEmpty(entity.content) && !entity.images.isEmpty()) {
                contentType = 3;
            } else if (!entity.images.isEmpty()) {
                contentType = 2;
            } else if (!TextUtils.isEmpty(entity.content)) {
                contentType = 1;
            } else {
                contentType = 0;
            }
        }
        // Without a network the error code becomes 300, and both the statistics track and the
        // stats event below report that value.
        if (!NetworkUtil.isNetworkAvailable()) {
            errorCode = 300;
        }
        String size = "";
        if (null != entity) {
            if (entity.type == PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
                size = "fx";
            } else {
                if (!TextUtils.isEmpty(entity.content) && !entity.images.isEmpty()) {
                    size = "wztp_" + entity.images.size();
                } else if (!entity.images.isEmpty()) {
                    size = "tp_" + entity.images.size();
                } else if (!TextUtils.isEmpty(entity.content)) {
                    size = "wz";
                }
            }
        }
        StatisticsTracker.getInstance()
                .track("writemovingsfail", "all_dtfb", size,
                        String.valueOf(errorCode));
        // The error event goes under "ctGuild" with the possibly replaced code, the original
        // server message and the content type.
        StatsEvent params = StatsEvent
                .create("act_send_topic_failed");
        params.put("error_code", String.valueOf(errorCode));
        params.put("error_msg", errorMessage);
        params.put("content_type", String.valueOf(contentType));
        StatsReporter.report("ctGuild", params);
    }
}
