/*
 * Receives UploadQueue events for a topic publish. Each successful step moves uploadPercent
 * forward and broadcasts it. A failure broadcasts guild_topic_post_failed, clears publishing and
 * saves the draft. When all uploads succeed, results are sorted by original image index, and their
 * URLs replace the images of a copy of currentEntity, which is submitted with a PublishCallback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 动态图片上传进度回调
 */
final class UploadProgressListener implements UploadQueue.ProgressCallback {

    final PublishRunnable owner;

    UploadProgressListener(PublishRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllUploaded(boolean failed, List<UploadResult> results) {
        // Returns without action on failure or empty results; onProgress has already handled the
        // failure case.
        if (failed || results == null || results.size() <= 0) {
            return;
        }
        Logger.info("%s 所有图片上传成功", "BackPostTopic");
        ParamKeyUtil.checkNotNull(results);
        // Cached results are added first and uploads finish in any order, so sorting by index
        // restores the draft's image order: indexes 2, 0, 1 give URLs for 0, 1, 2.
        Collections.sort(results, new UploadResultComparator());
        List<String> urls = new ArrayList<>();
        for (UploadResult r : results) {
            urls.add(r.url);
        }
        TopicDraft clone = TopicDraftPublisher.currentEntity.copy();
        if (null == urls) {
            urls = new ArrayList<>();
        }
        clone.images = urls;
        FeedEventBus.getFeedFactory().createPublishRequest(clone).submit(new PublishCallback(clone));
    }

    @Override
    public final void onProgress(boolean success, int count, int total) {
        if (success) {
            // With 3 images the stage is 25; after 2 results the percent is 50 plus a random 0 to
            // 24.
            int stage = 100 / (total + 1);
            TopicDraftPublisher.uploadPercent = stage * count + (int) (stage * new Random().nextFloat());
            Notification notification = Notification.obtain("guild_topic_single_photo_post_success");
            Bundle bundle = new Bundle();
            bundle.putString("post_photo_percent",
                    String.format(BrivoViaClientApplication.getInstance().getString(R.string.guild_topic_text_post_processing_bar_detail_2), TopicDraftPublisher.uploadPercent));
            notification.mBundleData = bundle;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        } else {
            Logger.info("%s 图片上传失败", "BackPostTopic");
            Notification notification = Notification.obtain("guild_topic_post_failed");
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
            TopicDraftPublisher.publishing = false;
            // Saves the draft handed to PublishRunnable, which still holds its local image paths.
            TopicDraftPublisher.saveDraft(owner.entity);
        }
    }
}
