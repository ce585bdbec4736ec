/*
 * Drives sending a new thread, a thread edit or a reply. The constructor picks the picture list
 * and starts ImageUploadStarter in the background, which compresses the pictures and queues them
 * on UploadQueue. UploadCallback then hands the upload results to submitPost, or a failure goes
 * through showImageError to the error dialog. submitPost rewrites picture tags in the content and
 * sends a Request with this object as listener. The results come back to onRequestFinished or
 * onRequestError. The helper classes read and change its package-private fields directly, both
 * from the background and on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.List;

public final class ForumSubmitter implements RequestManager.RequestListener {
    /**
     * This is reached from the background and upload paths, so the dialog is posted to the UI
     * thread to be built there.
     */
    void showImageError(final int index, final String error) {
        TaskRunner.runOnUiThread(new ErrorDialogTask(this, index, error));
    }

    /**
     * actionType 1 uploads only newImages; every other type uses images. imageCount stays 0
     * without pictures and is used only in the success statistics event. Because the work starts
     * in the background, the constructor returns before any picture is processed.
     */
    public ForumSubmitter(Activity activity, Submit submit, LoadCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.submit = submit;
        this.uploader = new UploadQueue();
        this.app = BrivoViaClientApplication.getInstance();
        this.removedCount = 0;
        if (submit.actionType == 1) {
            this.imagePaths = submit.newImages;
        } else {
            this.imagePaths = submit.images;
        }
        if (this.imagePaths != null && this.imagePaths.size() > 0) {
            this.imageCount = this.imagePaths.size();
        }
        TaskRunner.runInBackground(new ImageUploadStarter(this));
    }

    /**
     * Types 0 and 1 go through sendRequest, each with its own path, as request type 12009. Type 2
     * sends a reply as type 12013. Any other type sends nothing, and no callback fires.
     */
    void submitPost(Submit submit, List<UploadResult> upload_result) {
        switch (submit.actionType) {
            case 0:
                sendRequest(submit, upload_result, "/api/forum.client.newThread");
                return;
            case 1:
                sendRequest(submit, upload_result, "/api/forum.client.editThread");
                return;
            case 2:
                // replies get the uploaded pictures appended to the end of the content
                if (upload_result != null) {
                    for (UploadResult image : upload_result) {
                        // The tags are appended to this.submit; every caller shown passes
                        // this.submit, so the request carries them.
                        Submit submit2 = this.submit;
                        submit2.content += ForumTextUtils.wrapImgTag(image.url);
                    }
                }
                Request replyRequest = new Request(12013);
                replyRequest.setRequestPath("/api/forum.client.newReply");
                replyRequest.put("forum_submit", submit);
                RequestSender.getInstance().sendRequest(replyRequest, this);
                return;
            default:
                return;
        }
    }

    private void sendRequest(Submit submit, List<UploadResult> upload_result, String requestUrl) {
        // replace the numbered picture placeholders with the uploaded urls
        if (upload_result != null) {
            for (UploadResult image : upload_result) {
                // A placeholder is the picture's 1-based number wrapped by wrapImgTag. An
                // UploadResult with index 0 swaps the tag for 1 with the tag for its url.
                // Placeholders with no matching result stay unchanged.
                this.submit.content = this.submit.content.replace(ForumTextUtils.wrapImgTag("" + (image.index + 1)), ForumTextUtils.wrapImgTag(image.url));
            }
        }
        Request request = new Request(12009);
        request.setRequestPath(requestUrl);
        request.put("forum_submit", submit);
        RequestSender.getInstance().sendRequest(request, this);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundleData) {
        // Types 12009 and 12026 share onSendResult; 12026 only changes which success text is
        // shown.
        switch (request.getRequestType()) {
            case 12009:
                onSendResult(bundleData, false);
                break;
            case 12013:
                // On success, the last statistics value is 1 if the returned post has attachments
                // and 0 otherwise.
                if (checkResponseError(bundleData, app.getResources().getString(R.string.replay_fail) + app.getResources().getString(R.string.try_again_later))) {
                    final Post post = (Post) bundleData.getParcelable("post");
                    if (post.attachmentList == null || post.attachmentList.size() <= 0) {
                        StatisticsTracker.getInstance().trackEvent("replysuesses", this.submit.a1Prefix + "hf_yt", "" + this.submit.a2Prefix, "0");
                    } else {
                        StatisticsTracker.getInstance().trackEvent("replysuesses", this.submit.a1Prefix + "hf_yt", "" + this.submit.a2Prefix, "1");
                    }
                    // The post gets the submit's tid before it is broadcast as forum_new_reply.
                    post.tid = this.submit.tid;
                    try {
                        ToastUtil3.showIconToast(app.getResources().getString(R.string.reply_sucess), R.drawable.bg_toast_error);
                    } catch (Exception e) {
                        Logger.warn();
                    }
                    if (this.callback != null) {
                        this.callback.onCompleted(bundleData);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("new_post_reply", post);
                    Notification obtain = Notification.obtain("forum_new_reply");
                    obtain.mBundleData = bundle;
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(obtain);
                    break;
                }
                // On error, checkResponseError has just set submit.errorString, so the resolved
                // text is toasted and onFailed is reached through showErrorMessage.
                showErrorMessage(this.submit.errorString);
                break;
            case 12026:
                onSendResult(bundleData, true);
                break;
            default:
                break;
        }
    }

    /**
     * Number of pictures dropped through the error dialog. Adding it to a list index recovers the
     * picture's original placeholder number.
     */
    int removedCount;
    private int imageCount;

    /**
     * A Theme is always produced, with an empty one standing in when the bundle has none. Its
     * state is 0 on success and 1 on failure. resolveCode runs for both outcomes. The failure
     * toast and onFailed happen only when a callback is set.
     */
    private void onSendResult(Bundle bundleData, boolean sendVoteTheme) {
        Theme theme;
        boolean chenggong = checkResponseError(bundleData, app.getResources().getString(R.string.sendthem_fail) + app.getResources().getString(R.string.try_again_later));
        theme = bundleData.getParcelable("theme");
        if (theme == null) {
            theme = new Theme();
        }
        theme.state = chenggong ? 0 : 1;
        if (chenggong) {
            if (sendVoteTheme) {
                ToastUtil3.showIconToast(app.getString(R.string.sendthem_votesucess), R.drawable.bg_toast_error);
            } else {
                ToastUtil3.showIconToast(app.getString(R.string.sendthem_sucess), R.drawable.bg_toast_error);
            }
            StatisticsTracker.getInstance().trackEvent("sendsuesses", this.submit.a1Prefix + "ft_all", this.submit.a2Prefix, "" + this.imageCount);
        } else {
            StatisticsTracker.getInstance().trackEvent("sendactivitiefail", this.submit.a1Prefix + "ft_all", this.submit.a2Prefix, "");
        }
        ServiceLocator.getInstance().resolveCode(this.submit.fid, this.submit.ucId);
        if (chenggong) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("forum_new_theme", theme);
            Notification obtain = Notification.obtain("forum_new_theme");
            obtain.mBundleData = bundle;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(obtain);
        }
        if (this.callback != null) {
            if (chenggong) {
                this.callback.onCompleted(theme);
            } else {
                this.callback.onFailed(0, null);
                showErrorMessage(null);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundleData, int responseCode, int errorCode, String errorMsg) {
        switch (request.getRequestType()) {
            case 12009:
                showErrorMessage(null);
                break;
            case 12013:
                showErrorMessage(null);
                break;
            case 12026:
                showErrorMessage(null);
                break;
            default:
                break;
        }
    }

    BrivoViaClientApplication app;

    LoadCallback callback;

    Activity activity;
    Submit submit;
    UploadQueue uploader;
    /**
     * Holds the same list object as submit.newImages or submit.images, so the removals made by
     * ErrorDialogListener change the submit's list too.
     */
    List<String> imagePaths;
    private final int index = 0;

    private void showErrorMessage(String info) {
        // A null or empty text falls back to the generic error string. onFailed runs only when a
        // callback is set and the text is non-empty. The toast is shown in every case.
        if (TextUtils.isEmpty(info)) {
            info = app.getResources().getString(R.string.generic_error);
        }
        ServiceLocator.getInstance().resolveCode(this.submit.fid, this.submit.ucId);
        if (!TextUtils.isEmpty(info) && this.callback != null) {
            this.callback.onFailed(0, null);
        }
        ToastUtil3.showToast(info);
    }

    // returns true on success; otherwise stores a readable error text and code on the submit
    private boolean checkResponseError(Bundle bundleData, String errorString) {
        boolean gou = false;
        int errorCode = bundleData.getInt("errorCode", 0);
        String string = bundleData.getString("errorMessage");
        if (errorCode == 0) {
            gou = true;
        } else {
            // The resolver's text is kept only for codes outside the listed ones; the listed codes
            // get fixed resource texts instead. If the resolver gives nothing, the caller's
            // errorString is used. Only that last branch stores errorCode. A captchaKey in the
            // response is saved on the submit for any error code.
            this.submit.errorString = ErrorMessageResolver.resolve(errorCode, string);
            String string2 = bundleData.getString("captchaKey");
            if (!TextUtils.isEmpty(string2)) {
                this.submit.captchaKey = string2;
            }
            if (5001213 == errorCode || 5001243 == errorCode) {
                this.submit.errorString = this.app.getString(R.string.neeed_captaha);
            } else if (5001220 == errorCode || 5001262 == errorCode) {
                this.submit.errorString = this.app.getString(R.string.see_pls_captaha);
            } else if (5000023 == errorCode) {
                this.submit.errorString = this.app.getString(R.string.sensitive_words);
            } else {
                if (TextUtils.isEmpty(this.submit.errorString)) {
                    this.submit.errorString = errorString;
                }
                this.submit.errorCode = errorCode;
            }
        }
        return gou;
    }
}
