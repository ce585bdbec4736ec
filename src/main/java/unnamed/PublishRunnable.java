/*
 * Background step of a publish started by TopicDraftPublisher.startPublish. Share posts and drafts
 * without images are sent at once, as a copy of currentEntity with an empty image list. Otherwise
 * each local image is written to a cache file, its bounds are decoded, and it is queued as an
 * ImageUploadAction with its position. UploadProgressListener then receives progress and, once
 * every upload succeeds, submits the publish request with the uploaded URLs. An initial progress
 * notification is broadcast before the queue starts.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 上传动态图片后发布动态
 */
final class PublishRunnable implements Runnable {

    final TopicDraft entity;

    PublishRunnable(TopicDraft entity) {
        this.entity = entity;
    }

    @Override
    public final void run() {
        if (TopicDraftPublisher.currentEntity.type == PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            // Only the copy is changed, so currentEntity keeps its local paths for a draft saved
            // on failure.
            TopicDraft clone = TopicDraftPublisher.currentEntity.copy();
            List<String> images = null;
            if (null == images) {
                images = new ArrayList<>();
            }
            clone.images = images;
            FeedEventBus.getFeedFactory().createPublishRequest(clone).submit(new PublishCallback(clone));
        } else {
            UploadQueue uploadQueue = new UploadQueue();
            // Checks the constructor's entity but iterates currentEntity.images; when started
            // through startPublish both are the same object.
            if (entity.images != null && entity.images.size() > 0) {
                List<String> localImages = TopicDraftPublisher.currentEntity.images;
                for (int i = 0; i < localImages.size(); i++) {
                    PhotoInfo photo = new PhotoInfo(Uri.parse(localImages.get(i)));
                    File cacheDir = BitmapFileWriter
                            .createCacheDir(BrivoViaClientApplication.getInstance());
                    String savePath = BitmapFileWriter.write(BrivoViaClientApplication.getInstance(),
                            photo.uri, cacheDir, BitmapFileWriter.format);

                    // An empty path means the image could not be written: the toast gets the
                    // 1-based position i + 1, and the loop stops, so later images are never queued
                    // while the ones already queued still upload.
                    if (!TextUtils.isEmpty(savePath)) {
                        Uri uri = Uri.fromFile(new File(savePath));
                        BitmapFactory.Options opts = BitmapFileWriter.decodeBounds(BrivoViaClientApplication.getInstance(), uri);
                        photo.thumbUri = uri;
                        photo.mediaType = 6;
                        photo.width = opts.outWidth;
                        photo.height = opts.outHeight;
                        photo.title = "120,360";
                        photo.path = "jpg";
                        uploadQueue.addAction(new ImageUploadAction(photo, i));
                    } else {
                        ToastUtil3.showToast(BrivoViaClientApplication.getInstance().getResources()
                                .getString(R.string.guild_topic_adapter_image_size_reload_tip, i + 1));
                        break;
                    }
                }
                uploadQueue.callback = new UploadProgressListener(this);
                // 设置动画进度条的进度
                int stage = 100 / (TopicDraftPublisher.currentEntity.images.size() + 1);
                TopicDraftPublisher.uploadPercent = stage * 0 + (int) (stage * new Random().nextFloat());

                Notification notification = Notification.obtain("guild_topic_single_photo_post_success");
                Bundle bundle = new Bundle();
                bundle.putString("post_photo_percent",
                        String.format(BrivoViaClientApplication.getInstance().getString(R.string.guild_topic_text_post_processing_bar_detail_2), TopicDraftPublisher.uploadPercent));
                notification.mBundleData = bundle;
                FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
                uploadQueue.start();
            } else {
                // publishing is cleared here before the request is submitted; PublishCallback
                // clears it again when the answer arrives.
                TopicDraftPublisher.publishing = false;
                TopicDraft clone = TopicDraftPublisher.currentEntity.copy();
                List<String> images = null;
                if (null == images) {
                    images = new ArrayList<>();
                }
                clone.images = images;
                FeedEventBus.getFeedFactory().createPublishRequest(clone).submit(new PublishCallback(clone));
            }
        }
    }
}
