/*
 * Drives the forum reply screen. The editor lives in the fragment's own view, while a separate
 * bottom panel is added directly onto the activity's decor view; that panel holds the send button,
 * captcha, emotion selector and gallery strip, so goBack removes it before leaving. Text watchers
 * on the content and captcha fields call refreshSendState, which recomputes the validation flags
 * and enables or disables send. enqueueCompression starts one background ImageCompressThread on
 * first use, and removeCompressedUri cancels queued work and subtracts sizes from totalImageBytes.
 * Send checks permission, length and captcha, then builds a Submit for ForumSubmitter, and
 * handleUploadResult turns a result Bundle's error code into dialogs or toasts.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AlertDialogFactory;
import unnamed.CaptchaErrorDialogListener;
import unnamed.CaptchaLoader;
import unnamed.CaptchaRetryListener;
import unnamed.ClickToggleListener;
import unnamed.DelayedCaptchaFocusTask;
import unnamed.DelayedFocusTask;
import unnamed.DialogFactory;
import unnamed.EmotionSelectListener;
import unnamed.ErrorMessageResolver;
import unnamed.ExitConfirmListener;
import unnamed.ForumReplyCompressTask;
import unnamed.ForumReplyEditModeRunnable;
import unnamed.ForumReplyImageLoadCallback;
import unnamed.ForumReplyKeyboardListener;
import unnamed.ForumReplyMenuCallback;
import unnamed.ForumReplyResetViewsRunnable;
import unnamed.ForumSubmitter;
import unnamed.GalleryItemListener;
import unnamed.PostPermissionChecker;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.SubmitResultListener;
import unnamed.ToastUtil3;
import unnamed.ForumReplyToolBarListener;
import unnamed.TouchHideListener;

/**
 * Also receives permission-check results through PostPermissionChecker.ResultCallback;
 * onCheckPostResult replaces checkPostResult and reloads the captcha.
 */
public class ForumReplyFragment extends ForumBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, PostPermissionChecker.ResultCallback {
    /**
     * Running sum in bytes of compressed image files; addTotalImageBytes grows it and
     * removeCompressedUri shrinks it by the length of the removed compressed file.
     */
    private long totalImageBytes;
    private List<Uri> selectedUris;
    /**
     * Maps each original picked Uri to its compressed file Uri; removeCompressedUri reads the
     * compressed file's length from here to undo its contribution to the total.
     */
    private Map<Uri, Uri> compressedUris = new HashMap();
    private int forumId;
    /**
     * Reused list passed to the album picker as the preselected set; openAlbum refills it from the
     * gallery menu's pictures before each launch.
     */
    public ArrayList<Uri> selectedImages = new ArrayList<>();
    /**
     * Bottom panel inflated in onCreateView and attached to the decor view rather than
     * contentView, so its visibility is driven by onStart and onStop and goBack must detach it.
     */
    public LinearLayout popupView;
    private InputMethodRelativeLayout inputLayout;
    public EditText contentEditText;
    public EmotionSelector emotionSelector;
    public LinearLayout galleryContainer;
    public LinearLayout bottomPanel;
    public GalleryMenuFragment galleryMenu;
    /**
     * Posting rules taken from the arguments or from onCheckPostResult; after onCreateView it is
     * never null, because a null is replaced by an empty CheckPostResult.
     */
    public CheckPostResult checkPostResult;
    /**
     * Maximum image count handed to the album picker and to the gallery menu.
     */
    protected int maxImageCount = 6;
    public int selectedCount;
    private RelativeLayout contentLayout;
    private RelativeLayout captchaLayout = null;
    private EditText captchaInput = null;
    private ImageView captchaImage = null;
    private LoadingDialog progressDialog = null;
    private SubToolBar toolBar;
    private Forum forum;
    private boolean exitConfirmed;
    private ImageView emotionToggle;
    private ImageView galleryButton;
    private TextView overLimitHint;
    private String placeholderText = "";
    /**
     * While true, leaving with unsent text or pictures asks for confirmation first;
     * clearConfirmOnBack turns it off.
     */
    private boolean confirmOnBack = true;
    private boolean showingEmotion;
    private boolean showingGalleryPanel;
    private boolean galleryRequested;
    private Button sendButton;
    private TextView imageCountBadge;
    /**
     * Send-state flags, recomputed from scratch on every refreshSendState call; contentTooShort,
     * submitting or captchaMissing disables send, while noImages does not affect the button.
     */
    private boolean submitting = false;
    private boolean contentTooShort = false;
    private boolean captchaMissing = false;
    private boolean noImages = false;
    private boolean galleryAttached;
    /**
     * Set through setAvailableHeight; adjustContentHeight subtracts the panel's top bar and
     * captcha row heights from it.
     */
    private int availableHeight;
    /**
     * Read from the "jpg" key of allowUpload's JSON. It stays 0 when that JSON is absent or cannot
     * be parsed, and 0 makes checkUploadLimit block both picture buttons.
     */
    private long jpgLimit;
    private FrameLayout decorView;
    private String a1Prefix = "";
    private int gameId;
    /**
     * Created with this fragment and passed to startFragmentForResult in openAlbum, so the album
     * picker's result comes back through it.
     */
    private IResultListener albumResultListener = new AlbumResultListener(this);
    private int pendingCount;
    /**
     * Started on first use by enqueueCompression and stopped in onDestroy by queuing a non-Pair
     * sentinel.
     */
    private ImageCompressThread compressThread;
    private static int unsetValue = -1;
    /**
     * The value checkUploadLimit compares jpgLimit against to decide that uploads are not allowed.
     */
    private static int zeroValue = 0;

    // Runs queued compression tasks one at a time; any item that is not a Pair stops the thread.
    final class ImageCompressThread extends Thread {
        /**
         * Uris whose tasks are still wanted: a dequeued task runs only if its Uri is still listed,
         * so removing the Uri cancels it. The list is synchronized because the UI thread adds and
         * removes entries while the worker checks them.
         */
        List<Uri> pendingUris;
        /**
         * Holds Pair(uri, Runnable) items and the stop sentinel; take() blocks the worker while it
         * is empty.
         */
        BlockingQueue<Object> pendingTasks;

        private ImageCompressThread() {
            setName("ImageCompressQueue");
            this.pendingTasks = new LinkedBlockingQueue();
            this.pendingUris = Collections.synchronizedList(new ArrayList());
        }

        @Override
        public final void run() {
            Logger.d("ImageCompressQueue running...", new Object[0]);
            // An InterruptedException from take() is caught and the loop waits again, so only the
            // sentinel ends the thread.
            while (true) {
                try {
                    Object take = this.pendingTasks.take();
                    if (take instanceof Pair) {
                        Pair pair = (Pair) take;
                        // remove drops a single occurrence whether or not the task ran, so a Uri
                        // queued twice keeps one entry and its second task still runs.
                        if (this.pendingUris.contains(pair.first)) {
                            ((Runnable) pair.second).run();
                        }
                        this.pendingUris.remove(pair.first);
                    } else {
                        Logger.d("ImageCompressQueue stop !!!", new Object[0]);
                        // Returning ends the thread; tasks queued before the sentinel have already
                        // run, and anything queued after it is never taken.
                        return;
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * These static helpers give the listener, task and runnable classes access to private state;
     * the setters return the value they store.
     */
    public static int setAvailableHeight(ForumReplyFragment forumReplyFragment, int i) {
        forumReplyFragment.availableHeight = i;
        return i;
    }

    public static long addTotalImageBytes(ForumReplyFragment forumReplyFragment, long j) {
        return forumReplyFragment.totalImageBytes += j;
    }

    public static InputMethodRelativeLayout getInputLayout(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.inputLayout;
    }

    /**
     * A null uri still builds the task object but queues nothing, so no compression happens for
     * it.
     */
    public static void enqueueCompression(ForumReplyFragment forumReplyFragment, Uri uri) {
        if (forumReplyFragment.compressThread == null) {
            forumReplyFragment.compressThread = forumReplyFragment.new ImageCompressThread();
            forumReplyFragment.compressThread.start();
        }
        ImageCompressThread imageCompressThread = forumReplyFragment.compressThread;
        ForumReplyCompressTask forumReplyCompressTask = new ForumReplyCompressTask(forumReplyFragment, uri);
        if (uri != null) {
            // The Uri is listed before its task is queued, so when the worker takes the task it
            // finds the Uri unless removeCompressedUri cancelled it in between.
            imageCompressThread.pendingUris.add(uri);
            imageCompressThread.pendingTasks.add(new Pair(uri, forumReplyCompressTask));
        }
    }

    /**
     * Returns true only when errorCode is 0, which is also the result when the key is absent;
     * every other code shows some feedback and returns false.
     */
    public static boolean handleUploadResult(ForumReplyFragment forumReplyFragment, Bundle bundle) {
        int i = bundle.getInt("errorCode", 0);
        String string = bundle.getString("errorMessage");
        if (i == 0) {
            return true;
        }
        String message = ErrorMessageResolver.resolve(i, string);
        String string2 = bundle.getString("captchaKey");
        // A captchaKey in the result means a captcha is now required: it is stored on
        // checkPostResult, and the captcha row is shown and its image loaded.
        if (!TextUtils.isEmpty(string2)) {
            forumReplyFragment.checkPostResult.captchaKey = string2;
            forumReplyFragment.showCaptcha();
        }
        // The captcha field is cleared on every failure; the text change also fires
        // ReplyTextWatcher and so re-runs refreshSendState.
        forumReplyFragment.captchaInput.setText("");
        Logger.d("return errorCode:%d", Integer.valueOf(i));
        // These two codes show a single-button dialog with the reply-not-allowed message, and
        // CaptchaErrorDialogListener handles the button.
        if (i == 5001213 || i == 5001243) {
            AlertDialogFactory.AlertDialogBuilder alertDialogBuilder = new AlertDialogFactory.AlertDialogBuilder(forumReplyFragment.getActivity());
            alertDialogBuilder.setTitle(forumReplyFragment.application.getString(R.string.dialog_tip_title)).setMessage(forumReplyFragment.application.getString(R.string.forum_reply_not_allowed)).setShowNegativeButton(false).setShowPositiveButton(true).setPositiveText(forumReplyFragment.application.getString(R.string.forum_dialog_ok));
            DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder(forumReplyFragment.getActivity());
            dialogBuilder.content = alertDialogBuilder.build();
            dialogBuilder.cancelable = true;
            dialogBuilder.listener = new CaptchaErrorDialogListener(forumReplyFragment);
            dialogBuilder.type = DialogFactory.AlertDialogType.STANDARD;
            dialogBuilder.build().show();
            return false;
        }
        // These two codes show the captcha-wrong dialog with retry and cancel buttons, handled by
        // CaptchaRetryListener.
        if (i == 5001220 || i == 5001262) {
            AlertDialogFactory.AlertDialogBuilder alertDialogBuilder2 = new AlertDialogFactory.AlertDialogBuilder(forumReplyFragment.getActivity());
            alertDialogBuilder2.setTitle(forumReplyFragment.application.getString(R.string.dialog_tip_title)).setMessage(forumReplyFragment.application.getString(R.string.forum_captcha_wrong_retry)).setShowNegativeButton(true).setPositiveText(forumReplyFragment.application.getString(R.string.forum_captcha_retry)).setShowPositiveButton(true).setNegativeText(forumReplyFragment.application.getString(R.string.forum_captcha_cancel));
            DialogFactory.DialogBuilder dialogBuilder4 = new DialogFactory.DialogBuilder(forumReplyFragment.getActivity());
            dialogBuilder4.content = alertDialogBuilder2.build();
            dialogBuilder4.cancelable = true;
            dialogBuilder4.listener = new CaptchaRetryListener(forumReplyFragment);
            dialogBuilder4.type = DialogFactory.AlertDialogType.STANDARD;
            dialogBuilder4.build().show();
            return false;
        }
        // This code keeps the user on the captcha. The field gets the wrong-captcha hint and
        // focus, the captcha section is shown, and the gallery, emotion and bottom panels are
        // hidden. captchaMissing is forced true until the next refreshSendState, and focus is
        // requested again after 100 ms.
        if (i == 5000023) {
            forumReplyFragment.captchaInput.setText("");
            forumReplyFragment.captchaInput.setHint(forumReplyFragment.getString(R.string.forum_captcha_wrong_hint));
            forumReplyFragment.captchaInput.setHintTextColor(-27136);
            forumReplyFragment.captchaInput.requestFocus();
            forumReplyFragment.popupView.findViewById(R.id.lyt_reply_captcha).setVisibility(View.VISIBLE);
            forumReplyFragment.captchaMissing = true;
            forumReplyFragment.captchaInput.postDelayed(new DelayedCaptchaFocusTask(forumReplyFragment), 100L);
            forumReplyFragment.galleryContainer.setVisibility(View.GONE);
            forumReplyFragment.emotionSelector.setVisibility(View.GONE);
            forumReplyFragment.bottomPanel.setVisibility(View.GONE);
            // Falls back to the generic reply-failed text when the resolver yields nothing.
            if (TextUtils.isEmpty(message)) {
                message = forumReplyFragment.application.getResources().getString(R.string.forum_reply_failed);
            }
            ToastUtil3.showToast(message);
            return false;
        }
        // Any other code only toasts the resolved message, and an empty message is passed as null.
        ToastUtil3.showToast(TextUtils.isEmpty(message) ? null : message);
        return false;
    }

    public static boolean setGalleryRequested(ForumReplyFragment forumReplyFragment, boolean z) {
        forumReplyFragment.galleryRequested = z;
        return z;
    }

    public static int getPendingCount(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.pendingCount;
    }

    public static int setPendingCount(ForumReplyFragment forumReplyFragment, int i) {
        forumReplyFragment.pendingCount = i;
        return i;
    }

    public static void refreshImageSize(ForumReplyFragment forumReplyFragment, long j) {
        forumReplyFragment.updateImageSize(j);
    }

    /**
     * Cancels queued compression for uri and undoes its size. Before the compression thread
     * exists, or after onDestroy clears it, nothing happens even for entries in compressedUris.
     * Example: a total of 500000 with a 120000-byte compressed file removed leaves 380000, which
     * is then pushed to the gallery menu.
     */
    public static void removeCompressedUri(ForumReplyFragment forumReplyFragment, Uri uri) {
        if (forumReplyFragment.compressThread != null) {
            ImageCompressThread imageCompressThread = forumReplyFragment.compressThread;
            if (imageCompressThread.pendingUris.contains(uri)) {
                imageCompressThread.pendingUris.remove(uri);
            }
            if (forumReplyFragment.compressedUris.containsKey(uri)) {
                Uri remove = forumReplyFragment.compressedUris.remove(uri);
                // The size is read from the compressed file on disk at removal time; File.length
                // gives 0 for a file that no longer exists.
                forumReplyFragment.totalImageBytes -= new File(remove.getPath()).length();
                forumReplyFragment.updateImageSize(forumReplyFragment.totalImageBytes);
            }
        }
    }

    public static int getForumId(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.forumId;
    }

    public static int setForumId(ForumReplyFragment forumReplyFragment, int i) {
        forumReplyFragment.forumId = i;
        return i;
    }

    public static LinearLayout getBottomPanel(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.bottomPanel;
    }

    public static LinearLayout getPopupView(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.popupView;
    }

    public static LinearLayout getGalleryContainer(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.galleryContainer;
    }

    public static EmotionSelector getEmotionSelector(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.emotionSelector;
    }

    public static boolean isShowingEmotion(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.showingEmotion;
    }

    public static boolean clearShowingEmotion(ForumReplyFragment forumReplyFragment) {
        forumReplyFragment.showingEmotion = false;
        return false;
    }

    public static boolean isShowingGalleryPanel(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.showingGalleryPanel;
    }

    public static boolean clearShowingGalleryPanel(ForumReplyFragment forumReplyFragment) {
        forumReplyFragment.showingGalleryPanel = false;
        return false;
    }

    public static GalleryMenuFragment getGalleryMenu(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.galleryMenu;
    }

    public static EditText getContentEditText(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.contentEditText;
    }

    public static boolean isGalleryRequested(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.galleryRequested;
    }

    public static ImageView getEmotionToggle(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.emotionToggle;
    }

    public static BrivoViaClientApplication getGameClientApplication(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.application;
    }

    public static BrivoViaClientApplication getGameClientApplicationCopy(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.application;
    }

    public static View getRootView(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.contentView;
    }

    public static boolean setExitConfirmed(ForumReplyFragment forumReplyFragment) {
        forumReplyFragment.exitConfirmed = true;
        return true;
    }

    /**
     * Called by ReplyTextWatcher after every edit of either field. Example: content "ok" (2
     * characters after trimming) with no captchaKey enables send, while "a " trims to 1 character
     * and disables it.
     */
    public static void refreshSendState(ForumReplyFragment forumReplyFragment) {
        forumReplyFragment.submitting = false;
        forumReplyFragment.contentTooShort = false;
        forumReplyFragment.captchaMissing = false;
        forumReplyFragment.noImages = false;
        // Content needs at least 2 characters after trimming.
        if (forumReplyFragment.contentEditText.getText().toString().trim().length() < 2) {
            forumReplyFragment.contentTooShort = true;
        }
        // A captcha entry is demanded only when checkPostResult carries a captchaKey.
        if (forumReplyFragment.hasCaptcha() && TextUtils.isEmpty(forumReplyFragment.captchaInput.getText().toString().trim())) {
            forumReplyFragment.captchaMissing = true;
        }
        // noImages is true when there is no gallery menu, no picture list or an empty one; the
        // button logic below never reads it.
        if (forumReplyFragment.galleryMenu == null || forumReplyFragment.galleryMenu.pictures == null || forumReplyFragment.galleryMenu.pictures.size() <= 0) {
            forumReplyFragment.noImages = true;
        } else {
            forumReplyFragment.noImages = false;
        }
        String obj = forumReplyFragment.contentEditText.getText().toString();
        // Over 2000 raw, untrimmed characters shows how many must go and also blocks send through
        // contentTooShort; for example, 2013 characters shows 13.
        if (obj.length() > 2000) {
            forumReplyFragment.overLimitHint.setVisibility(View.VISIBLE);
            forumReplyFragment.overLimitHint.setText(forumReplyFragment.getString(R.string.forum_content_over_limit, Integer.valueOf(obj.length() - 2000)));
            forumReplyFragment.contentTooShort = true;
        } else {
            forumReplyFragment.overLimitHint.setVisibility(View.GONE);
        }
        if (forumReplyFragment.contentTooShort || forumReplyFragment.submitting || forumReplyFragment.captchaMissing) {
            forumReplyFragment.sendButton.setEnabled(false);
            forumReplyFragment.sendButton.setClickable(false);
            return;
        }
        forumReplyFragment.sendButton.setEnabled(true);
        forumReplyFragment.sendButton.setClickable(true);
    }

    /**
     * Preloads selectedImages with the gallery menu's current pictures, then opens
     * LocalAlbumFragment with maxImageCount, that preselection and sequence display enabled; its
     * result returns through albumResultListener.
     */
    public static void openAlbum(ForumReplyFragment forumReplyFragment) {
        List<Uri> list = forumReplyFragment.galleryMenu != null ? forumReplyFragment.galleryMenu.pictures : null;
        // With no gallery menu yet, whatever selectedImages already holds is passed unchanged.
        if (list != null) {
            forumReplyFragment.selectedImages.clear();
            forumReplyFragment.selectedImages.addAll(list);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_EXTRA, forumReplyFragment.maxImageCount);
        bundle.putParcelableArrayList(LocalAlbumFragment.SELECTED_LIST_EXTRA, forumReplyFragment.selectedImages);
        bundle.putBoolean(LocalAlbumFragment.SHOW_SEQUENCE_EXTRA, true);
        forumReplyFragment.startFragmentForResult(LocalAlbumFragment.class, bundle, forumReplyFragment.albumResultListener);
    }

    public static Map getCompressedUris(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.compressedUris;
    }

    public static long getTotalImageBytes(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.totalImageBytes;
    }

    public static ImageView getCaptchaImage(ForumReplyFragment forumReplyFragment) {
        return forumReplyFragment.captchaImage;
    }

    public static boolean clearConfirmOnBack(ForumReplyFragment forumReplyFragment) {
        forumReplyFragment.confirmOnBack = false;
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The window resizes for the soft keyboard instead of panning, and the keyboard's current
        // visibility is left as it is.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Views are built only once; if the view is requested again, the cached contentView and
        // the already-attached decor panel are reused.
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.forum_reply, viewGroup, false);
            this.checkPostResult = (CheckPostResult) getBundleArguments().getParcelable("check_post");
            this.a1Prefix = getBundleArguments().getString("a1");
            // A missing check_post argument becomes an empty result, so later reads of captchaKey
            // and allowReply never dereference null.
            if (this.checkPostResult == null) {
                this.checkPostResult = new CheckPostResult();
            }
            // allowUpload is a JSON string from which only the "jpg" number is used; a parse error
            // or missing key is swallowed and leaves jpgLimit unchanged.
            if (this.checkPostResult.allowUpload != null) {
                try {
                    JSONObject jSONObject = new JSONObject(this.checkPostResult.allowUpload);
                    this.jpgLimit = jSONObject.getLong("jpg");
                } catch (JSONException e) {
                }
            }
            this.toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            this.toolBar.setTitle(this.application.getString(R.string.forum_reply_title));
            this.toolBar.listener = new ForumReplyToolBarListener(this);
            this.decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            // The panel is inflated without a parent and added to the decor view with bottom
            // gravity, so it stays pinned to the window bottom outside this fragment's own
            // hierarchy.
            this.popupView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.forum_reply_bottom_panel, (ViewGroup) null);
            this.bottomPanel = (LinearLayout) this.popupView.findViewById(R.id.rl_bottom);
            this.overLimitHint = (TextView) findViewInContent(R.id.tv_hint);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            this.decorView.addView(this.popupView, layoutParams);
            this.inputLayout = (InputMethodRelativeLayout) findViewInContent(R.id.rl_main);
            this.inputLayout.keyboardListener = new ForumReplyKeyboardListener(this);
            this.contentLayout = (RelativeLayout) findViewInContent(R.id.rl_content);
            ScrollView scrollView = (ScrollView) findViewInContent(R.id.sv_content);
            findViewInContent(R.id.transparent).setOnClickListener(new ClickToggleListener(this));
            scrollView.setOnTouchListener(new TouchHideListener(this));
            // The captcha views live in the popup panel; the row is shown and its image loaded
            // only if a captchaKey is already known.
            this.captchaLayout = (RelativeLayout) this.popupView.findViewById(R.id.fl_captcha);
            this.captchaInput = (EditText) this.popupView.findViewById(R.id.tv_ver_code);
            this.captchaInput.setOnFocusChangeListener(this);
            this.captchaInput.setOnClickListener(this);
            setCursorDrawable(this.captchaInput);
            this.captchaImage = (ImageView) this.popupView.findViewById(R.id.verify_image);
            this.captchaImage.setOnClickListener(this);
            if (hasCaptcha()) {
                showCaptcha();
            } else {
                this.captchaLayout.setVisibility(View.GONE);
            }
            String string = getBundleArguments().getString("content");
            String text = TextUtils.isEmpty(string) ? "" : string;
            this.sendButton = (Button) this.popupView.findViewById(R.id.btn_send);
            this.sendButton.setOnClickListener(this);
            // Send starts disabled and stays so until an edit runs refreshSendState, because the
            // initial content text is set before the watchers are attached.
            this.sendButton.setEnabled(false);
            this.sendButton.setClickable(false);
            this.contentEditText = (EditText) findViewInContent(R.id.et_content);
            this.contentEditText.setOnClickListener(this);
            this.contentEditText.setOnFocusChangeListener(this);
            this.contentEditText.setText(text);
            setCursorDrawable(this.contentEditText);
            this.emotionToggle = (ImageView) this.popupView.findViewById(R.id.iv_face);
            this.emotionToggle.setOnClickListener(this);
            View findViewById = this.popupView.findViewById(R.id.iv_photo_gallery);
            findViewById.setOnClickListener(this);
            this.imageCountBadge = (TextView) this.popupView.findViewById(R.id.photo_badge);
            this.imageCountBadge.setVisibility(View.GONE);
            this.galleryButton = (ImageView) this.popupView.findViewById(R.id.iv_photo_camera);
            this.galleryButton.setOnClickListener(this);
            this.emotionSelector = (EmotionSelector) this.popupView.findViewById(R.id.Emotion_selector);
            this.emotionSelector.onSelectListener = new EmotionSelectListener(this);
            this.emotionSelector.attachEditText(this.contentEditText);
            this.galleryContainer = (LinearLayout) this.popupView.findViewById(R.id.fl_gallery);
            // Below API level 9, both picture buttons are hidden.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                findViewById.setVisibility(View.GONE);
                this.galleryButton.setVisibility(View.GONE);
            }
            // Each field gets its own watcher instance, and both run refreshSendState.
            this.contentEditText.addTextChangedListener(new ReplyTextWatcher());
            this.captchaInput.addTextChangedListener(new ReplyTextWatcher());
            // gameId and fid from the arguments form the Forum; both are read from the arguments
            // again when submitting.
            this.gameId = getBundleArguments().getInt("gameId");
            int i = getBundleArguments().getInt("fid");
            this.forum = new Forum();
            this.forum.fid = i;
            this.forum.gameId = this.gameId;
            this.contentEditText.postDelayed(new DelayedFocusTask(this), 100L);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    /**
     * Order matters. An already-confirmed exit leaves at once; otherwise an open emotion selector
     * is closed first and consumes the back press. Then non-empty content with confirmOnBack asks
     * before leaving. Every path that calls super.goBack removes the decor panel first.
     */
    @Override
    public boolean goBack() {
        if (this.exitConfirmed) {
            this.decorView.removeView(this.popupView);
            return super.goBack();
        }
        if (TextUtils.isEmpty(this.contentEditText.getText()) && this.galleryMenu != null && this.galleryMenu.pictures.isEmpty()) {
        }
        if (this.emotionSelector.getVisibility() == View.VISIBLE) {
            this.emotionSelector.setVisibility(View.GONE);
            adjustContentHeight();
            return true;
        }
        // While the dialog is up, returning true keeps the screen; ExitConfirmListener handles the
        // answer.
        if (this.confirmOnBack && !this.exitConfirmed && !isContentEmpty()) {
            AlertDialogFactory.AlertDialogBuilder alertDialogBuilder = new AlertDialogFactory.AlertDialogBuilder(getActivity());
            alertDialogBuilder.setTitle(this.application.getString(R.string.dialog_tip_title)).setMessage(this.application.getString(R.string.forum_reply_exit_confirm)).setShowNegativeButton(true).setPositiveText(this.application.getString(R.string.forum_reply_give_up)).setShowPositiveButton(true).setNegativeText(this.application.getString(R.string.forum_reply_continue_edit));
            DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder(getActivity());
            dialogBuilder.content = alertDialogBuilder.build();
            dialogBuilder.cancelable = true;
            dialogBuilder.listener = new ExitConfirmListener(this);
            dialogBuilder.type = DialogFactory.AlertDialogType.STANDARD;
            dialogBuilder.build().show();
            return true;
        }
        this.decorView.removeView(this.popupView);
        return super.goBack();
    }

    /**
     * Blank text counts as empty only if there are no pictures. When the text is blank and
     * galleryMenu is null, the resulting exception is caught and also counts as empty, so back
     * leaves without asking.
     */
    private boolean isContentEmpty() {
        try {
            return TextUtils.isEmpty(this.contentEditText.getText().toString().trim()) && (this.galleryMenu.pictures == null || this.galleryMenu.pictures.size() <= 0);
        } catch (Exception e) {
            return true;
        }
    }

    // Replaces the cursor drawable through the private TextView field.
    private static void setCursorDrawable(EditText editText) {
        // Any reflection failure is swallowed, and the field keeps its default cursor.
        try {
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            declaredField.set(editText, Integer.valueOf(R.drawable.forum_edit_cursor));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Focus arriving in either field closes the emotion and gallery panels. The emotion toggle is
     * enabled when the content field gains focus and disabled when the captcha field does.
     */
    @Override
    public void onFocusChange(View view, boolean z) {
        if (z && (this.emotionSelector.getVisibility() == View.VISIBLE || this.galleryContainer.getVisibility() == View.VISIBLE)) {
            this.emotionSelector.setVisibility(View.GONE);
            this.galleryContainer.setVisibility(View.GONE);
            this.emotionToggle.setImageResource(R.drawable.ic_emotion_toggle);
        }
        if (view == this.contentEditText && z) {
            this.emotionToggle.setEnabled(true);
        }
        if (view == this.captchaInput && z) {
            this.emotionToggle.setEnabled(false);
        }
    }

    /**
     * A plain Object is the stop sentinel for ImageCompressThread. Clearing the reference means a
     * later enqueueCompression would start a fresh thread.
     */
    @Override
    public void onDestroy() {
        if (this.emotionSelector != null) {
            this.emotionSelector.release();
        }
        if (this.compressThread != null) {
            this.compressThread.pendingTasks.add(new Object());
            this.compressThread = null;
        }
        super.onDestroy();
    }

    /**
     * Dispatches by view id: every id except btn_send adjusts the panels and returns inside this
     * block, and only send reaches the submission code after it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_send) {
            // Tapping the captcha field closes the emotion and gallery panels and restores the
            // plain bottom bar.
            if (id == R.id.tv_ver_code || id == R.id.iv_ver_code) {
                this.emotionSelector.setVisibility(View.GONE);
                this.galleryContainer.setVisibility(View.GONE);
                this.bottomPanel.setVisibility(View.VISIBLE);
                adjustContentHeight();
                this.emotionToggle.setImageResource(R.drawable.ic_emotion_toggle);
                return;
            }
            // Ignored while the captcha field has focus. An open selector closes and the soft
            // keyboard returns; a closed one hides the keyboard and bottom bar, opens the
            // selector, and switches the toggle to the keyboard icon.
            if (id == R.id.iv_face) {
                if (this.captchaInput.hasFocus()) {
                    return;
                }
                if (this.emotionSelector.getVisibility() == View.VISIBLE) {
                    this.showingGalleryPanel = false;
                    this.showingEmotion = false;
                    this.emotionToggle.setImageResource(R.drawable.ic_emotion_toggle);
                    this.emotionSelector.setVisibility(View.GONE);
                    this.galleryContainer.setVisibility(View.GONE);
                    this.bottomPanel.setVisibility(View.VISIBLE);
                    adjustContentHeight();
                    ToastUtil3.showSoftInput(this.application);
                    return;
                }
                this.showingGalleryPanel = false;
                this.showingEmotion = true;
                ToastUtil3.hideSoftInput(this.application, this.contentEditText.getWindowToken());
                this.emotionSelector.setVisibility(View.VISIBLE);
                this.galleryContainer.setVisibility(View.GONE);
                this.bottomPanel.setVisibility(View.GONE);
                adjustContentHeight();
                this.emotionToggle.setImageResource(R.drawable.emotion_toggle_keyboard);
                return;
            }
            // Requires the captcha field to be unfocused and a non-zero upload allowance. With
            // pictures already chosen it shows the gallery strip; otherwise it opens the picker,
            // hides the whole panel and sets galleryRequested.
            if (id == R.id.iv_photo_gallery) {
                if (this.captchaInput.hasFocus() || !checkUploadLimit()) {
                    return;
                }
                this.showingGalleryPanel = true;
                this.showingEmotion = false;
                if (this.galleryMenu != null && !this.galleryMenu.pictures.isEmpty()) {
                    this.galleryContainer.setVisibility(View.VISIBLE);
                    this.emotionSelector.setVisibility(View.GONE);
                    this.bottomPanel.setVisibility(View.GONE);
                    adjustContentHeight();
                    this.galleryContainer.requestLayout();
                } else {
                    ensureGalleryMenu().pickFromGallery();
                    this.popupView.setVisibility(View.GONE);
                    adjustContentHeight();
                    this.galleryRequested = true;
                }
                ToastUtil3.hideSoftInput(this.application, this.contentEditText.getWindowToken());
                return;
            }
            // Uses the same guards as the gallery button, hides the panels and starts a photo
            // capture through the gallery menu.
            if (id == R.id.iv_photo_camera) {
                if (this.captchaInput.hasFocus() || !checkUploadLimit()) {
                    return;
                }
                ToastUtil3.hideSoftInput(this.application, this.contentView.getWindowToken());
                this.emotionSelector.setVisibility(View.GONE);
                this.galleryContainer.setVisibility(View.GONE);
                this.bottomPanel.setVisibility(View.GONE);
                ensureGalleryMenu().takePhoto();
                return;
            }
            if (id == R.id.verify_image) {
                refreshCaptcha();
                return;
            }
            // Only et_content is left; any other id does nothing.
            if (id != R.id.et_content) {
                return;
            }
            this.contentEditText.requestFocus();
            this.emotionSelector.setVisibility(View.GONE);
            this.galleryContainer.setVisibility(View.GONE);
            this.bottomPanel.setVisibility(View.VISIBLE);
            adjustContentHeight();
            this.emotionToggle.setImageResource(R.drawable.ic_emotion_toggle);
            return;
        }
        // Checks permission, then a trimmed length of at least 2, then a non-empty captcha if one
        // is required; each failure toasts and returns before anything is sent.
        if (checkReplyPermission()) {
            if (this.contentEditText.getText().toString().trim().length() < 2) {
                ToastUtil3.showToast("内容至少2个字");
                this.contentEditText.requestFocus();
                this.contentEditText.setSelection(this.contentEditText.getText().length());
                return;
            }
            if (hasCaptcha() && TextUtils.isEmpty(this.captchaInput.getText().toString())) {
                ToastUtil3.showToast("请输入验证码");
                this.captchaInput.requestFocus();
                return;
            }
            // The progress dialog is created once, reused and made non-cancelable, so it stays up
            // until dismissProgress closes it.
            if (isAdded() && getActivity() != null) {
                if (this.progressDialog == null) {
                    this.progressDialog = new LoadingDialog(getActivity());
                }
                this.progressDialog.setMessage("请稍候...");
                this.progressDialog.showWithAnimation();
                this.progressDialog.setCancelable(false);
            }
            // selectedUris snapshots the gallery menu's pictures at send time, and selectedCount
            // records how many there are.
            this.selectedUris = new ArrayList();
            this.selectedCount = 0;
            if (this.galleryMenu != null && this.galleryMenu.pictures != null && this.galleryMenu.pictures.size() > 0) {
                this.selectedUris.addAll(this.galleryMenu.pictures);
                this.selectedCount = this.selectedUris.size();
            }
            this.gameId = getBundleArguments().getInt("gameId");
            List synchronizedList = Collections.synchronizedList(this.selectedUris);
            ArrayList arrayList = new ArrayList();
            Iterator it = synchronizedList.iterator();
            while (it.hasNext()) {
                arrayList.add("file://" + ((Uri) it.next()).getPath());
            }
            Submit submit = new Submit();
            submit.gameId = this.gameId;
            submit.fid = getBundleArguments().getInt("fid");
            submit.tid = getBundleArguments().getInt("tid");
            submit.content = this.contentEditText.getText().toString();
            submit.images = arrayList;
            submit.verificationCode = this.captchaInput.getText().toString();
            submit.captchaKey = this.checkPostResult.captchaKey;
            AccountManager.getInstance().getSession().check();
            submit.ucId = LoginManager.getUcid();
            submit.a1Prefix = this.a1Prefix;
            // a2Prefix is the gameId as text when a1Prefix is empty or null, otherwise the ucId;
            // gameId 12 with no a1 gives "12".
            submit.a2Prefix = new StringBuilder().append(TextUtils.isEmpty(submit.a1Prefix) ? submit.gameId : submit.ucId).toString();
            submit.actionType = 2;
            // No reference to the submitter is kept, so its work starts from the constructor and
            // reports through SubmitResultListener.
            new ForumSubmitter(getActivity(), submit, new SubmitResultListener(this));
            ToastUtil3.hideSoftInput(this.application, this.contentView.getWindowToken());
            this.bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * An allowReply of 0 means no permission and shows a toast; any other value allows replying.
     */
    private boolean checkReplyPermission() {
        if (this.checkPostResult.allowReply != 0) {
            return true;
        }
        ToastUtil3.showToast("您没有发表回复权限");
        return false;
    }

    /**
     * Creates the gallery menu on first use and wires its item listener and add interceptor.
     * forumId is read only at that moment, so later setForumId calls do not reach an existing
     * menu.
     */
    public final GalleryMenuFragment ensureGalleryMenu() {
        if (this.galleryMenu == null) {
            this.galleryMenu = new GalleryMenuFragment();
            this.galleryMenu.init(getActivity(), this, this.forumId);
            this.galleryMenu.listener = new GalleryItemListener(this);
            this.galleryMenu.addInterceptor = new ForumReplyMenuCallback(this);
        }
        return this.galleryMenu;
    }

    /**
     * A null result becomes an empty one; the captcha image is then reloaded, and a toast appears
     * if replying is not allowed.
     */
    @Override
    public final void onCheckPostResult(CheckPostResult checkPostResult) {
        this.checkPostResult = checkPostResult;
        if (this.checkPostResult == null) {
            this.checkPostResult = new CheckPostResult();
        }
        refreshCaptcha();
        checkReplyPermission();
    }

    @Override
    public final void onCheckPostFailed() {
    }

    /**
     * Pushes the byte total to the gallery menu, creating the menu if needed.
     */
    private void updateImageSize(long j) {
        ensureGalleryMenu().setFileSize(j);
    }

    /**
     * Only passes maxImageCount to the gallery menu, creating the menu if needed.
     */
    public final void openGallery() {
        ensureGalleryMenu().setMaxCount(this.maxImageCount);
    }

    /**
     * Request code 9556 with RESULT_OK goes to the gallery menu. If the menu still has no pictures
     * the picker opens again; otherwise edit mode is posted on the gallery container. Any other
     * result resets the views after 100 ms, and nothing happens once the fragment is detached.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (isAdded()) {
            if (i == 9556 && i2 == Activity.RESULT_OK) {
                ensureGalleryMenu().onActivityResult(i, i2, intent);
                if (this.galleryMenu == null || this.galleryMenu.pictures.isEmpty()) {
                    ensureGalleryMenu().pickFromGallery();
                } else {
                    this.galleryContainer.post(new ForumReplyEditModeRunnable(this));
                }
            } else {
                this.contentEditText.postDelayed(new ForumReplyResetViewsRunnable(this), 100L);
            }
        }
    }

    private boolean hasCaptcha() {
        return !TextUtils.isEmpty(this.checkPostResult.captchaKey);
    }

    private void showCaptcha() {
        this.captchaLayout.setVisibility(View.VISIBLE);
        refreshCaptcha();
    }

    /**
     * Loads a captcha image only when a key exists; ForumReplyImageLoadCallback receives the
     * loaded image.
     */
    private void refreshCaptcha() {
        if (!TextUtils.isEmpty(this.checkPostResult.captchaKey)) {
            CaptchaLoader.loadClientCaptcha(this.checkPostResult.captchaKey, new ForumReplyImageLoadCallback(this));
        }
    }

    public final void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismissWithAnimation();
        }
    }

    /**
     * Adds the gallery menu into fl_gallery at most once. galleryAttached is set before the
     * FragmentManager check, so a null manager still blocks later attempts.
     */
    public final void showGalleryFragment() {
        if (this.galleryMenu == null || this.galleryAttached) {
            return;
        }
        this.galleryAttached = true;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(R.id.fl_gallery, this.galleryMenu);
            beginTransaction.commit();
        }
    }

    public final void onPageRefresh() {
    }

    /**
     * Only an allowance of exactly 0 blocks; any other jpgLimit passes, including negative values.
     */
    private boolean checkUploadLimit() {
        if (this.jpgLimit != zeroValue) {
            return true;
        }
        ToastUtil3.showToastRes(R.string.forum_upload_limit_reached);
        return false;
    }

    /**
     * Content height is availableHeight minus the panel's top bar and captcha row heights; for
     * example, 1200 - 96 - 80 gives 1024. The layout is updated only when that value differs from
     * the current height.
     */
    public final void adjustContentHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        if (layoutParams.height != (this.availableHeight - this.popupView.findViewById(R.id.topBar).getHeight()) - this.popupView.findViewById(R.id.fl_captcha).getHeight()) {
            layoutParams.height = (this.availableHeight - this.popupView.findViewById(R.id.topBar).getHeight()) - this.popupView.findViewById(R.id.fl_captcha).getHeight();
            this.inputLayout.updateViewLayout(this.contentLayout, layoutParams);
        }
    }

    /**
     * The decor panel is outside this fragment's view, so it is hidden on stop and shown again on
     * start.
     */
    @Override
    public void onStop() {
        this.popupView.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onStart() {
        this.popupView.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ignores the edit details and simply re-runs refreshSendState after each change.
     */
    final class ReplyTextWatcher implements TextWatcher {
        private ReplyTextWatcher() {
        }

        ReplyTextWatcher(byte b) {
            this();
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            ForumReplyFragment.refreshSendState(ForumReplyFragment.this);
        }
    }

    /**
     * A positive count shows the badge and attaches the gallery fragment the first time. Zero or a
     * negative count hides the badge but leaves an attached gallery fragment in place.
     */
    public static void showImageCount(ForumReplyFragment forumReplyFragment, int i) {
        if (i > 0) {
            forumReplyFragment.imageCountBadge.setText(String.valueOf(i));
            forumReplyFragment.imageCountBadge.setVisibility(View.VISIBLE);
            forumReplyFragment.showGalleryFragment();
            return;
        }
        forumReplyFragment.imageCountBadge.setVisibility(View.GONE);
    }
}
