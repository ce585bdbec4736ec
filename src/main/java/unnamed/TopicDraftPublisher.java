/*
 * Holds the shared static state of a topic publish and the on-disk draft. startPublish records the
 * draft as currentEntity, sets publishing and runs PublishRunnable in the background.
 * PublishRunnable, UploadProgressListener and PublishCallback then update uploadPercent, clear
 * publishing, and save or delete the draft. The draft is a single Java-serialized TopicDraft in a
 * file named topic_draft under the app files directory, so each save replaces the previous one.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 上传图片返回url后，发布动态
 */
public class TopicDraftPublisher {

    /**
     * 上传动态图片的进度
     */
    static int uploadPercent;
    /**
     * 是否在发布动态中
     */
    static boolean publishing = false;

    private static TopicDraftPublisher instance;
    /**
     * 当前正在发送的帖子
     */
    static TopicDraft currentEntity;

    /**
     * @return 上传动态图片的进度
     */
    public static int getUploadPercent() {
        // Updated by PublishRunnable and UploadProgressListener as images upload.
        return uploadPercent;
    }

    public static TopicDraftPublisher getInstance() {
        if (instance == null) synchronized (TopicDraftPublisher.class) {
            instance = new TopicDraftPublisher();
        }
        return instance;
    }

    /**
     * 把草稿保存到本地
     *
     * @param postEntity 话题显示类
     */
    public static void saveDraft(final TopicDraft postEntity) {
        // Any existing file is deleted and recreated before writing; an IOException, including one
        // from a TopicDraft that cannot be serialized, is only logged, never rethrown.
        File file = new File(getDraftPath());
        if (file.exists()) {
            file.delete();
        }
        ObjectOutputStream oos = null;
        try {
            file.createNewFile();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(postEntity);
        } catch (IOException e) {
            Logger.error("%s 保存postEntity到本地失败 ", "BackPostTopic");
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 获取话题草稿
     * @return 返回话题草稿
     */
    public static TopicDraft loadDraft() {
        // Returns null when the file is missing or reading fails with IOException or
        // ClassNotFoundException, both of which are logged.
        File file = new File(getDraftPath());
        TopicDraft postEntity = null;
        if (file.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                postEntity = (TopicDraft) ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                Logger.error("%s 获取话题草稿失败 ", "BackPostTopic");

            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return postEntity;
    }

    /**
     * 删除草稿
     */
    public static void deleteDraft() {
        File file = new File(getDraftPath());
        if (file.exists()) {
            file.delete();
            // Logs only when a file existed to delete.
            Logger.info("%s 删除草稿", "BackPostTopic");
        }
    }

    private static String getDraftPath() {
        Context context = BrivoViaClientApplication.getInstance();
        StringBuilder builder = ToastUtil3.newStringBuilder();
        // The path is rebuilt on every call from the application context's files directory.
        builder.append(context.getFilesDir().getAbsolutePath());
        builder.append(File.separator).append("topic_draft");
        return builder.toString();
    }


    /**
     * 是否在发布
     *
     * @return true 正在发送
     */
    public static boolean isPublishing() {
        return publishing;
    }

    /**
     * 开始在后台发布动态
     */
    public static void startPublish(TopicDraft postEntity) {
        // currentEntity must be set before the runnable runs, because PublishRunnable and the
        // callbacks read this static rather than only their own field.
        TopicDraftPublisher.currentEntity = postEntity;
        TopicDraftPublisher.publishing = true;
        TaskRunner.runInBackground(new PublishRunnable(postEntity));
    }
}
