/*
 * Provides the screen for writing a new forum thread or editing an existing one, with title and
 * content editors, an emotion selector, image picking and a vote widget. onCreateView builds the
 * interface once and fills it from a passed thread or a stored draft; it also attaches a separate
 * footer panel directly to the window's decor view. Images are placed in the content as numbered
 * [img] tags, and draftImages maps each tag to its image. On submit, the tags present in the text
 * are resolved through that map and compared with the thread's existing attachments. goBack
 * compares the current text and vote with the values loaded at start and either closes the screen
 * or shows an exit dialog that saves a draft or leaves. A background thread takes (uri, task)
 * pairs from a blocking queue to compress images, and onDestroy stops it by queueing a non-pair
 * object.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;
import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;
import cn.brivovia.genericframework.basic.FrameworkFacade;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AddInterceptor;
import unnamed.AlbumResultTask;
import unnamed.CompressImageTask;
import unnamed.DelayedLayoutTask;
import unnamed.DialogFactory;
import unnamed.DraftDao;
import unnamed.EmotionListener;
import unnamed.ForumEditBackTask;
import unnamed.ForumEditBackTaskThree;
import unnamed.ForumEditBackTaskTwo;
import unnamed.ForumSubmitter;
import unnamed.ForumTextUtils;
import unnamed.GalleryListener;
import unnamed.PostPermissionChecker;
import unnamed.ImageSize;
import unnamed.InputLayoutListener;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.OnItemActionListener;
import unnamed.PageAnnotation;
import unnamed.RefocusTask;
import unnamed.RootClickListener;
import unnamed.ServiceLocator;
import unnamed.StatisticsTracker;
import unnamed.SubmitCallback;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;
import unnamed.ForumEditToolBarListener;

/**
 * Handles its own click, focus, post-permission-check and dialog callbacks. The public static
 * helpers further down give the separate listener and task classes access to private state.
 */
@PageAnnotation(pageName = "forum_edit")
public class ForumEditFragment extends ForumBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, PostPermissionChecker.ResultCallback, DialogFactory.Callback {
    private static int invalidSize = -1;
    /**
     * Compared with allowUploadSize in checkUploadLimit: an allowed upload size equal to 0 blocks
     * both image buttons.
     */
    private static int zeroSize = 0;
    public LinearLayout emotionContainer;
    public LinearLayout sendPanel;
    public EmotionSelector emotionSelector;
    public LinearLayout facePanel;
    public EditText titleEdit;
    public EditText contentEdit;
    public GalleryMenuFragment galleryMenu;
    public CheckPostResult checkResult;
    /**
     * Written only in onClick. Opening the emotion selector sets submitLocked, a successful
     * image-button click sets pickerOpen, and closing the emotion selector clears both.
     */
    private boolean pickerOpen;
    private boolean submitLocked;
    /**
     * 上传图片缓存
     */
    private Map<Uri, Uri> imageUriMap = new HashMap<Uri, Uri>();
    /**
     * Maps each [img] tag string to an image value. For an edit it starts as the thread's
     * attachments; for a draft it is parsed from the stored images JSON; insertImages adds entries
     * to it. It is also what a saved draft stores.
     */
    private JSONObject draftImages = new JSONObject();
    /**
     * Holds the existing thread's attachments. submitPost treats any resolved image whose key is
     * missing here as a new image.
     */
    private JSONObject attachments = new JSONObject();
    /**
     * Upper bound on [img] tags in the content. onFocusChange and the text watcher disable the
     * image buttons at this count, and openAlbumPicker limits the album selection to the remaining
     * room.
     */
    protected int maxImageCount = 10;
    /**
     * Source of the number inside each new tag. It is restored to the draft's image count, so with
     * 3 draft images the next inserted image gets tag number 4.
     */
    private int insertedCount = 0;
    private boolean contentChanged = true;
    /**
     * Both flags are recomputed by updateInputState and read by other classes through isTitleEmpty
     * and isContentInvalid.
     */
    private boolean titleEmpty = false;
    private boolean contentInvalid = false;
    private FrameLayout decorView;
    private SubToolBar toolBar;
    private RelativeLayout contentLayout;
    private TextView submitButton;
    private TextView titleCountView;
    private TextView contentCountView;
    private ImageView toggleButton;
    private ImageView imageButton;
    private ImageView secondImageButton;
    private TextView draftCountView;
    private int gameId;
    private int forumId;
    /**
     * -1 means a new thread. It is replaced by the thread's tid when editing, and submitPost sends
     * actionType 1 only when it is above 0.
     */
    private int tid = -1;
    private long savedDraftId = -1L;
    /**
     * Set from outside through setScreenHeight. adjustContentLayout subtracts the footer height
     * from it.
     */
    private int screenHeight;
    private int keyboardHeight;
    private LoadingDialog progressDialog = null;
    private int imageCount;
    /**
     * Running byte total of compressed images. addTotalSize adds to it and removeImage subtracts
     * from it.
     */
    private long totalSize;
    private InputMethodRelativeLayout inputLayout;
    private PostsThread thread;
    private VoteDetail voteDetail;
    private VoteEditWidget voteWidget;
    /**
     * Read from the "jpg" key of the allowUpload JSON. It stays 0 when allowUpload is null or
     * unparsable, and checkUploadLimit then refuses uploads.
     */
    private long allowUploadSize;
    private boolean newPictures = false;
    private ExitOptionAdapter exitAdapter;
    private DialogFactory exitDialog;
    /**
     * Set through prepareExit. While true, goBack closes at once without any change check or
     * dialog.
     */
    private boolean exiting;
    /**
     * Draft loaded for this forum and user, or null. It decides the exit dialog wording and is the
     * baseline for detecting vote changes.
     */
    private SaveDraft draft;
    /**
     * originalTitle and originalContent hold the text shown at start; goBack compares the editors
     * against them to decide whether anything changed.
     */
    private String originalTitle;
    private String originalContent;
    /**
     * Ensures galleryMenu is added to the picker panel only on the first positive count in
     * updateDraftCount.
     */
    private boolean draftCountShown;
    /**
     * Created and started lazily by queueImageCompress, and stopped in onDestroy.
     */
    private ImageCompressQueue compressQueue;
    /**
     * Receives the album picker's selection and hands the URIs to AlbumResultTask on the UI
     * thread.
     */
    private IResultListener resultListener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            // A null bundle carries no selection and is ignored.
            if (bundle == null) return;
            final ArrayList<Uri> uris = bundle.<Uri>getParcelableArrayList("select_album_pictures");
            TaskRunner.runOnUiThread(new AlbumResultTask(ForumEditFragment.this, uris));
        }
    };
    /**
     * Filled with the text the user typed in the captcha dialog and sent with the submission.
     */
    String verificationCode = "";
    /**
     * Taken from the "a1" argument. It prefixes statistics labels and is passed on to the album
     * picker and the submission.
     */
    private String entryPrefix = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * All setup runs only while contentView is null, so a second call reuses the existing
     * hierarchy and state instead of reloading the thread or draft.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the window shrink when the soft keyboard appears, instead of the
        // keyboard covering the bottom of the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.forum_edit, container, false);
            this.entryPrefix = getBundleArguments().getString("a1");
            this.checkResult = getBundleArguments().getParcelable("check_post");

            toolBar = (SubToolBar) findViewInContent(R.id.sub_tool_bar);
            toolBar.setTitle(application.getString(R.string.forum_edit_title_new));
            toolBar.setOptionText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_edit_submit));
            toolBar.setOptionTextVisible(true);
            toolBar.listener = new ForumEditToolBarListener(this);
            // A default result keeps later reads of captchaKey, allowUpload and allowNewthread
            // from dereferencing null.
            if (null == checkResult) {
                checkResult = new CheckPostResult();
            }
            if (checkResult.allowUpload != null) {
                // A JSON error leaves allowUploadSize at 0, which disables uploads.
                try {
                    allowUploadSize = new JSONObject(checkResult.allowUpload).getLong("jpg");
                } catch (JSONException e) {
                }
            }
            // The footer is inflated on its own and added to the decor view with bottom gravity,
            // so it sits over the fragment's layout. Because it is outside the fragment's view
            // tree, goBack must remove it and onStart and onStop must show and hide it by hand.
            decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            emotionContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.forum_edit_footer, null);
            sendPanel = (LinearLayout) emotionContainer.findViewById(R.id.panel_send);

            contentCountView = (TextView) findViewInContent(R.id.tv_content_count);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            decorView.addView(emotionContainer, layoutParams);
            submitButton = (TextView) emotionContainer.findViewById(R.id.forum_edit_menu_submit);
            inputLayout = (InputMethodRelativeLayout) findViewInContent(R.id.input_layout);
            inputLayout.listener = new InputLayoutListener(this);
            contentLayout = ((RelativeLayout) findViewInContent(R.id.linear_content_layout));
            findViewInContent(R.id.root).setOnClickListener(new RootClickListener(this));

            Bundle bundle = getBundleArguments();
            gameId = bundle.getInt("gameId");
            forumId = bundle.getInt("fid");
            thread = bundle.getParcelable("thread");
            voteDetail = bundle.getParcelable("vote_detail");
            voteWidget = (VoteEditWidget) findViewInContent(R.id.vote_edit_widget);
            // The footer's submit button becomes the vote widget's toggle, and its clicks go to
            // the widget.
            voteWidget.voteToggle = submitButton;
            voteWidget.voteToggle.setOnClickListener(voteWidget);


            String title = "", draftContent = "";
            // Editing an existing thread: attachments and draftImages both start from the same
            // attachment list. Attachments not referenced in the message are appended to the text
            // as extra tags, and submitting stays disabled until re-enabled elsewhere.
            if (null != thread) {
                // The message's attachment image markup is converted by convertAttachImgTags
                // before merging, so the [img] pattern can match it.
                thread.message = ForumTextUtils.convertAttachImgTags(thread.message);
                toolBar.setTitle(application.getString(R.string.forum_edit_thread_title));
                title = thread.subject;
                tid = thread.tid;
                attachments = ForumTextUtils.attachmentsToJson(thread.attachmentList);
                draftImages = ForumTextUtils.attachmentsToJson(thread.attachmentList);
                draftContent = mergeAttachmentText(thread.message, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", attachments);
                submitButton.setEnabled(false);
                // An existing vote is shown but disabled, so its settings cannot be changed while
                // editing.
                if (voteDetail != null) {
                    voteWidget.setVoteDetail(voteDetail);
                    voteWidget.disable();
                }
            }

            // A stored draft is looked up only when the thread supplied neither a title nor
            // content. The lookup key is the forum id and the current user's ucid.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(draftContent)) {
                AccountManager.getInstance().getAccountService().getCurrentAccount();
                draft = ServiceLocator.getInstance().draftDao.queryDraft(forumId, LoginManager.getUcid());
                if (draft != null) {
                    title = draft.title;
                    draftContent = draft.content;
                    if (draft.sendVoteInfo != null && draft.sendVoteInfo.checkValidate()) {
                        voteWidget.setVoteInfo(draft.sendVoteInfo);
                    }

                    // A malformed images string leaves draftImages and insertedCount unchanged,
                    // and only the title, content and vote from the draft are used.
                    try {
                        if (!TextUtils.isEmpty(draft.images)) {
                            draftImages = new JSONObject(draft.images);
                            // The count continues the tag numbering after the draft's images.
                            insertedCount = draftImages.length();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            titleEdit = (EditText) findViewInContent(R.id.forum_edit_title);
            titleEdit.setOnClickListener(this);
            titleEdit.setOnFocusChangeListener(this);
            titleEdit.setText(title);
            setCursorDrawable(titleEdit);

            titleCountView = (TextView) findViewInContent(R.id.tv_title_count);

            this.contentEdit = (EditText) findViewInContent(R.id.forum_edit_content);
            contentEdit.setOnClickListener(this);
            contentEdit.setOnFocusChangeListener(this);
            setCursorDrawable(contentEdit);
            toggleButton = (ImageView) emotionContainer.findViewById(R.id.forum_edit_menu_expression);
            toggleButton.setOnClickListener(this);
            imageButton = (ImageView) emotionContainer.findViewById(R.id.forum_edit_menu_image);
            imageButton.setOnClickListener(this);
            draftCountView = (TextView) emotionContainer.findViewById(R.id.forum_edit_menu_draft_count);
            draftCountView.setVisibility(View.GONE);
            this.secondImageButton = (ImageView) emotionContainer.findViewById(R.id.forum_edit_menu_image_2);
            this.secondImageButton.setOnClickListener(this);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                secondImageButton.setVisibility(View.GONE);
            }
            emotionSelector = (EmotionSelector) emotionContainer.findViewById(R.id.forum_edit_emotion_selector);
            emotionSelector.listener = new EmotionListener(this);
            emotionSelector.bindEditText(contentEdit);
            facePanel = (LinearLayout) emotionContainer.findViewById(R.id.edit_picker_panel);
                /*
                 * 低于9的版本隐藏图片按钮
                 */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                imageButton.setVisibility(View.GONE);
                secondImageButton.setVisibility(View.GONE);
            }
            // Each editor gets its own watcher instance, so edits to either field re-run the
            // image-limit check and validation.
            titleEdit.addTextChangedListener(new TextChangeWatcher());
            contentEdit.addTextChangedListener(new TextChangeWatcher());
            final SpannableString ss = new SpannableString(draftContent);
            titleEdit.setVisibility(View.VISIBLE);
            // The loaded text is recorded as the baseline before any user edit, so goBack treats
            // only later edits as changes.
            originalContent = draftContent;
            originalTitle = title;
            // When the draft had images, the text is not set here. The content is passed to
            // replaceImagesWithSpans together with contentEdit as the target, and the else branch
            // sets plain text when there is no image map.
            if (insertedCount == 0) {
                contentEdit.setText(draftContent);
            }
            if (draftImages != null) {
                ImageSize imageSpec = new ImageSize(100, 100);
                ForumTextUtils.replaceImagesWithSpans(application, ss, draftContent, draftImages, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", null, contentEdit, 0);
            } else {
                contentEdit.setText(draftContent);
            }
            // Validates the loaded text once, so the flags and counters are correct before any
            // typing.
            updateInputState();
            // Posted to contentEdit's message queue with a 100 ms delay, so it runs after this
            // method has returned.
            contentEdit.postDelayed(new DelayedLayoutTask(this), 100L);
        }
        // Returns the view produced by the superclass for the inflated hierarchy.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Steps in order: an exit already in progress closes; then change detection; an open emotion
     * selector is closed first; unchanged or empty input closes; otherwise the exit dialog is
     * shown. Returning true means the back press was consumed.
     */
    @Override
    public boolean goBack() {
        if (exiting) {
            decorView.removeView(emotionContainer);
            return super.goBack();
        }
        // Vote changes are only detected against a loaded draft; without a draft, isVoteChanged
        // stays false.
        boolean isVoteChanged = false;
        if (draft != null) {
            SendVoteInfo oldVoteInfo = draft.sendVoteInfo;
            SendVoteInfo newVoteInfo = voteWidget.getVoteInfo();
            if (oldVoteInfo != null || newVoteInfo != null) {
                // The equals call runs only when both values are non-null, because the first two
                // clauses already cover each case where exactly one is null. For example, old null
                // and new set is caught by the first clause.
                if ((oldVoteInfo == null && newVoteInfo != null) || (oldVoteInfo != null && newVoteInfo == null) || !oldVoteInfo.equals(newVoteInfo)) {
                    isVoteChanged = true;
                }
            }
        }

        if (originalContent.equals(contentEdit.getText().toString())
                && originalTitle.equals(titleEdit.getText().toString())
                && !isVoteChanged) {
            contentChanged = false;
        } else {
            contentChanged = true;
        }
        // Back closes an open emotion selector before anything else, so leaving the screen needs a
        // second press.
        if (emotionSelector.getVisibility() == View.VISIBLE) {
            emotionSelector.setVisibility(View.GONE);
            adjustContentLayout();
        } else if (!contentChanged || exiting || isContentEmpty()) {
            // Removes the footer from the decor view, otherwise it would stay on screen after the
            // fragment is gone.
            decorView.removeView(emotionContainer);
            return super.goBack();
        } else {
            // The footer is hidden while the dialog is up, and onDismissed shows it again.
            emotionContainer.setVisibility(View.GONE);
            // The dialog is built once with text chosen from the state at that moment and reused
            // for later back presses.
            if (exitDialog == null) {
                exitAdapter = new ExitOptionAdapter(contentEdit.getContext());
                LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.forum_edit_exit_dialog, null);
                if (null == thread) {
                    if (null != draft) {
                        ((TextView) view.findViewById(R.id.forum_exit_content_description)).setText(application.getString(R.string.forum_exit_update_draft_description));
                    } else {
                        ((TextView) view.findViewById(R.id.forum_exit_content_description)).setText(application.getString(R.string.forum_exit_save_draft_description));
                    }
                } else {
                    ((TextView) view.findViewById(R.id.forum_exit_content_description)).setText(application.getString(R.string.forum_exit_edit_description));
                }
                DialogFactory.DialogBuilder builder = (new DialogFactory.DialogBuilder(this.getActivity())).setItemActionListener(exitAdapter);
                builder.adapter = exitAdapter;
                builder.callback = this;
                builder.view = view;
                builder.cancelable = true;
                exitDialog = builder.build();
            }
            this.exitDialog.show();
            StatisticsTracker.getInstance().trackEvent("btn_exitactivitieedit", entryPrefix + "ft_tc", "", "");
        }
        return true;
    }

    /**
     * Treats the input as empty when the trimmed title and content are both blank and the gallery
     * holds no pictures. Any exception, including when galleryMenu has not been created yet, also
     * counts as empty, so the screen closes without a dialog.
     */
    private boolean isContentEmpty() {
        try {
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim()) && TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                if (galleryMenu.pictures == null) {
                    return true;
                } else {
                    if (galleryMenu.pictures.size() <= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rules: the title must be non-blank and at most 25 trimmed characters, and the content must
     * be at least 2 trimmed characters and at most 10000 raw characters. For example, a
     * 30-character title shows an overflow of 5 and sets titleEmpty, and 10005 characters of
     * content show 5 and set contentInvalid.
     */
    private void updateInputState() {
        titleEmpty = false;
        contentInvalid = false;
        String title = this.titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleEmpty = true;
        }
        String content = this.contentEdit.getText().toString().trim();
        if (content.length() < 2) {
            contentInvalid = true;
        }
        // Over-length reuses titleEmpty, so a title that is too long blocks submission in the same
        // way as a missing one.
        if (title.length() > 25) {
            titleCountView.setVisibility(View.VISIBLE);
            titleCountView.setText(String.format(application.getString(R.string.forum_title_over_limit), (title.length() - 25)));
            // The divider changes between two fixed color values depending on whether the title is
            // over the limit.
            findViewInContent(R.id.title_divider).setBackgroundColor(-30720);
            titleEmpty = true;
        } else {
            titleCountView.setVisibility(View.GONE);
            findViewInContent(R.id.title_divider).setBackgroundColor(-4671304);
        }
        String inputContent = this.contentEdit.getText().toString();
        if (inputContent.length() > 10000) {
            contentCountView.setVisibility(View.VISIBLE);
            contentCountView.setText(application.getString(R.string.forum_content_over_limit, (inputContent.length() - 10000)));
            contentInvalid = true;
        } else {
            contentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Any focus change closes the emotion and picker panels. It then recounts the [img] tags, for
     * example disabling both image buttons at 10 of 10. The emotion toggle is enabled only while
     * the content editor gains focus.
     */
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (this.emotionSelector.getVisibility() == View.VISIBLE || this.facePanel.getVisibility() == View.VISIBLE) {
            this.emotionSelector.setVisibility(View.GONE);
            this.facePanel.setVisibility(View.GONE);
            this.toggleButton.setImageResource(R.drawable.ic_emotion_toggle);
        }

        List<String> images = ForumTextUtils.findMatches(this.contentEdit.getText().toString(), "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", false);
        if (maxImageCount - images.size() <= 0) {
            imageButton.setEnabled(false);
            secondImageButton.setEnabled(false);
        } else {
            imageButton.setEnabled(true);
            secondImageButton.setEnabled(true);
        }

        if (view == contentEdit && isFocus) {
            toggleButton.setEnabled(true);
        } else {
            toggleButton.setEnabled(false);
        }
    }

    /**
     * Image spans are released before the text is cleared. The non-pair sentinel makes the
     * compression thread leave its loop once it reaches it, after any tasks queued before it have
     * been taken.
     */
    @Override
    public void onDestroy() {
        if (contentEdit != null) {
            ForumTextUtils.releaseImageSpans(contentEdit.getText());
            contentEdit.getText().clearSpans();
            contentEdit.getText().clear();
            contentEdit.setText(null);
        }
        if (thread != null && thread.messageSpan != null) {
            ForumTextUtils.releaseImageSpans(thread.messageSpan);
        }
        if (this.emotionSelector != null) {
            this.emotionSelector.release();
        }
        // taskQueue is FIFO, so the sentinel is processed after tasks that were queued earlier.
        if (compressQueue != null) {
            // anything other than a pair stops the queue
            compressQueue.taskQueue.add(new Object());
        }

        super.onDestroy();
    }

    /**
     * Dispatches the editors and the footer buttons. The image buttons act only when
     * checkUploadLimit allows uploads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clicking the content editor also requests focus, then falls through to the shared
            // branch that closes the panels and shows the send panel.
            case R.id.forum_edit_content:
                contentEdit.requestFocus();
                // falls through
            case R.id.forum_edit_title:
            case R.id.forum_edit_content_area:
                this.emotionSelector.setVisibility(View.GONE);
                this.facePanel.setVisibility(View.GONE);
                this.sendPanel.setVisibility(View.VISIBLE);
                adjustContentLayout();
                this.toggleButton.setImageResource(R.drawable.ic_emotion_toggle);
                break;
            case R.id.forum_edit_menu_expression:
                // The toggle switches between the emotion selector and the keyboard. Opening hides
                // the keyboard and the send panel; closing restores both and resets the toggle
                // icon.
                if (this.emotionSelector.getVisibility() == View.VISIBLE) {
                    pickerOpen = false;
                    submitLocked = false;
                    this.toggleButton.setImageResource(R.drawable.ic_emotion_toggle);
                    this.emotionSelector.setVisibility(View.GONE);
                    this.facePanel.setVisibility(View.GONE);
                    this.sendPanel.setVisibility(View.VISIBLE);
                    adjustContentLayout();
                    ToastUtil3.showKeyboard(application);
                } else {
                    pickerOpen = false;
                    submitLocked = true;
                    ToastUtil3.hideKeyboard(application, contentEdit.getWindowToken());
                    this.emotionSelector.setVisibility(View.VISIBLE);
                    this.facePanel.setVisibility(View.GONE);
                    this.sendPanel.setVisibility(View.GONE);
                    adjustContentLayout();
                    this.toggleButton.setImageResource(R.drawable.emotion_toggle_keyboard);
                }
                break;
            case R.id.forum_edit_menu_image:
                if (checkUploadLimit()) {
                    pickerOpen = true;
                    submitLocked = false;
                    // If the gallery already holds pictures, the picker panel is shown inline.
                    // Otherwise the gallery picker is launched and the footer is hidden while it
                    // is open.
                    if (galleryMenu != null && !galleryMenu.pictures.isEmpty()) {
                        this.facePanel.setVisibility(View.VISIBLE);
                        this.emotionSelector.setVisibility(View.GONE);
                        this.sendPanel.setVisibility(View.GONE);
                        adjustContentLayout();
                        this.facePanel.requestLayout();
                    } else {
                        getGalleryMenuFragment().pickFromGallery();
                        emotionContainer.setVisibility(View.GONE);
                        adjustContentLayout();
                    }
                    ToastUtil3.hideKeyboard(application, contentEdit.getWindowToken());
                }
                break;
            case R.id.forum_edit_menu_image_2:
                if (checkUploadLimit()) {
                    ToastUtil3.hideKeyboard(application, contentView.getWindowToken());
                    getGalleryMenuFragment().takePhoto();
                }
                break;
        }
    }

    /**
     * Created lazily and wired to this fragment's listeners on first use. imageCount is passed
     * only at creation time.
     */
    private GalleryMenuFragment getGalleryMenuFragment() {
        if (null == this.galleryMenu) {
            this.galleryMenu = new GalleryMenuFragment();
            galleryMenu.init(getActivity(), this, imageCount);
            galleryMenu.listener = new GalleryListener(this);
            galleryMenu.addInterceptor = new AddInterceptor(this);
        }
        return this.galleryMenu;
    }

    /**
     * A null result is replaced by a default instance, so checkResult is never left null by this
     * callback.
     */
    @Override
    public final void onCheckPostResult(CheckPostResult result) {
        checkResult = result;
        if (result == null) {
            checkResult = new CheckPostResult();
        }
    }

    @Override
    public final void onCheckPostFinished() {

    }

    private void setGallerySize(long totalSize) {
        getGalleryMenuFragment().setFileSize(totalSize);
    }

    /**
     * Numbers each URI with the next insertedCount and records tag to URI in draftImages. The tags
     * are inserted at the cursor, each followed by a newline, with a leading newline when the
     * cursor is not at position 0. For example, with the cursor at 5 and two URIs, the block is
     * newline, tag, newline, tag, newline; offset is 5 plus the block length and is passed to
     * replaceImagesWithSpans.
     */
    public final ForumEditFragment insertImages(List<Uri> uris) {
        if (uris != null && !uris.isEmpty()) {
            String text = contentEdit.getText().toString();
            StringBuilder tagBuilder = new StringBuilder();
            // getSelectionStart is -1 when there is no selection, so the value is clamped to 0 to
            // insert at the start.
            int start = Math.max(contentEdit.getSelectionStart(), 0);
            StringBuilder content = new StringBuilder(text);
            if (start > 0) {
                tagBuilder.append("\n");
            }
            for (Uri uri : uris) {
                insertedCount++;
                String decodeImages = ForumTextUtils.wrapImgTag(insertedCount + "");
                ToastUtil3.putJson(draftImages, decodeImages, uri.toString());
                tagBuilder.append(decodeImages).append("\n");
            }

            content.insert(start, tagBuilder.toString());
            int offset = start + tagBuilder.toString().length();
            SpannableString ss = new SpannableString(content.toString());
            ImageSize imageSpec = new ImageSize(100, 100);
            ForumTextUtils.replaceImagesWithSpans(application, ss, content.toString(), draftImages, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", null, contentEdit, offset);
            getGalleryMenuFragment().refresh();
        }
        return this;
    }

    public final void showGallery() {
        getGalleryMenuFragment().setMaxCount(maxImageCount);
    }

    /**
     * Ignored when the fragment is detached. Only a successful result for request code 9556 is
     * decoded by the gallery's picture selector and inserted as one image. Any other result just
     * re-focuses after 100 ms.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        if (requestCode == 9556 && resultCode == Activity.RESULT_OK) {
            Uri uri = getGalleryMenuFragment().getPictureSelector().handleActivityResult(requestCode, resultCode, data);
            if (uri != null) {
                List uris = new ArrayList();
                uris.add(uri);
                insertImages(uris);
                updateInputState();
                newPictures = true;
            }
        } else {
            contentEdit.postDelayed(new RefocusTask(this), 100L);
        }
    }

    public final void cancelUpload() {
        if (this.progressDialog != null) {
            this.progressDialog.dismissWithAnimation();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, which cancelUpload dismisses, and builds the Submit.
     * images holds the draftImages values of the tags found in the text; newImages holds those not
     * among the existing attachments. The ForumSubmitter is only constructed here with a
     * SubmitCallback, and no reference to it is kept.
     */
    final void submitPost() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this.getActivity());
        }
        progressDialog.setMessage("请稍候...");
        progressDialog.showWithAnimation();
        progressDialog.setCancelable(false);


        Submit submit = new Submit();
        submit.gameId = this.gameId;
        submit.fid = this.forumId;
        submit.tid = this.tid;
        submit.title = this.titleEdit.getText().toString();
        submit.content = this.contentEdit.getText().toString();
        submit.images = ForumTextUtils.resolveMatchedValues(submit.content, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", draftImages);
        submit.newImages = ForumTextUtils.getMissingKeys(submit.images, attachments);
        submit.verificationCode = this.verificationCode;
        submit.captchaKey = this.checkResult.captchaKey;
        AccountManager.getInstance().getAccountService().getCurrentAccount();
        submit.ucId = LoginManager.getUcid();
        submit.a1Prefix = entryPrefix;
        // Uses the game id when there is no entry prefix, otherwise the user's ucid.
        submit.a2Prefix = (TextUtils.isEmpty(submit.a1Prefix) ? submit.gameId : submit.ucId) + "";
        submit.sendVoteInfo = voteWidget.getVoteInfo();
        submit.actionType = tid > 0 ? 1 : 0;
        new ForumSubmitter(getActivity(), submit, new SubmitCallback(this));
    }

    @Override
    public final void onFinished() {

    }

    /**
     * Appends, each on a new line, every localImages key that is not among the keys
     * parseMatchesToJson finds in the text, then strips HTML tags. For example, with keys A and B
     * where only A is referenced, the result is the text plus a newline and B.
     */
    private static String mergeAttachmentText(String text, String regex, JSONObject localImages) {
        JSONObject remoteImages = ForumTextUtils.parseMatchesToJson(text, regex);
        StringBuilder content = ToastUtil3.obtainStringBuilder();
        content.append(text);
        Iterator it = localImages.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!remoteImages.has(key)) {
                content.append("\n").append(key);
            }
        }
        return ForumTextUtils.stripHtmlTags(content.toString());
    }

    /**
     * Sizes the content area to the screen height minus the footer height, for example 1800 − 300
     * = 1500. The layout is updated only when that height differs, which avoids repeated layout
     * passes.
     */
    public final void adjustContentLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        if (layoutParams.height != this.screenHeight - this.emotionContainer.findViewById(R.id.edit_footer_layout).getHeight()) {
            layoutParams.height = this.screenHeight - this.emotionContainer.findViewById(R.id.edit_footer_layout).getHeight();
            inputLayout.updateViewLayout(this.contentLayout, layoutParams);
        }
    }

    private boolean checkUploadLimit() {
        if (allowUploadSize == zeroSize) {
            ToastUtil3.showToast(R.string.forum_upload_limit_reached);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The footer lives on the decor view, so it has to follow the lifecycle by hand. It is kept
     * hidden on start while the exit dialog is still showing.
     */
    @Override
    public void onStart() {
        if (exitDialog == null || !exitDialog.isShowing()) {
            emotionContainer.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        emotionContainer.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * Restores the footer that goBack hid when it showed the exit dialog.
     */
    @Override
    public final void onDismissed() {
        this.emotionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * After this call, the next goBack removes the footer and closes without checks.
     */
    public static void prepareExit(ForumEditFragment fragment) {
        fragment.exiting = true;
    }

    public static void setScreenHeight(ForumEditFragment fragment, int height) {
        fragment.screenHeight = height;
    }

    public static boolean isTitleEmpty(ForumEditFragment fragment) {
        return fragment.titleEmpty;
    }

    public static boolean isContentInvalid(ForumEditFragment fragment) {
        return fragment.contentInvalid;
    }

    public static Map<Uri, Uri> getImageUriMap(ForumEditFragment fragment) {
        return fragment.imageUriMap;
    }

    public static void addTotalSize(ForumEditFragment fragment, long size) {
        fragment.totalSize += size;
    }

    public static void syncGallerySize(ForumEditFragment fragment, long size) {
        fragment.setGallerySize(size);
    }

    public static long getTotalSize(ForumEditFragment fragment) {
        return fragment.totalSize;
    }

    /**
     * A positive count shows the badge. The first time galleryMenu exists, it is also added into
     * the picker panel; draftCountShown is never reset afterwards. A count of 0 or below only
     * hides the badge.
     */
    public static void updateDraftCount(ForumEditFragment fragment, int count) {
        if (count > 0) {
            fragment.draftCountView.setText(String.valueOf(count));
            fragment.draftCountView.setVisibility(View.VISIBLE);
            if (fragment.galleryMenu != null && !fragment.draftCountShown) {
                fragment.draftCountShown = true;
                FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                transaction.add(R.id.edit_picker_panel, fragment.galleryMenu);
                transaction.commit();
            }
        } else {
            fragment.draftCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets TextView's private cursor-resource field through reflection. Any failure is ignored,
     * and the platform's default cursor is kept.
     */
    private static void setCursorDrawable(EditText editText) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.forum_edit_cursor);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the album with room for max minus the current tag count, for example 7 tags with a max
     * of 10 allows 3. At exactly the max it shows a toast instead. The selection comes back
     * through resultListener.
     */
    public static void openAlbumPicker(ForumEditFragment fragment) {
        Bundle bundle = new Bundle();
        List<String> message = ForumTextUtils.findMatches(fragment.contentEdit.getText().toString(), "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", false);
        if (fragment.maxImageCount - message.size() == 0) {
            ToastUtil3.showFormattedToast(R.string.forum_image_count_limit, fragment.maxImageCount);
        } else {
            bundle.putString("a1", fragment.entryPrefix);
            bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_EXTRA, fragment.maxImageCount - message.size());
            bundle.putBoolean(LocalAlbumFragment.SHOW_SEQUENCE_EXTRA, true);
            fragment.startFragmentForResult(LocalAlbumFragment.class, bundle, fragment.resultListener);
        }
    }

    /**
     * Starts the worker on first use. The URI is added to pendingUris before its pair is queued,
     * so the worker sees it as pending. A null URI queues nothing.
     */
    public static void queueImageCompress(ForumEditFragment fragment, Uri imageUri) {
        if (fragment.compressQueue == null) {
            fragment.compressQueue = fragment.new ImageCompressQueue();
            fragment.compressQueue.start();
        }
        ImageCompressQueue queue = fragment.compressQueue;
        CompressImageTask compressTask = new CompressImageTask(fragment, imageUri);
        if (imageUri != null) {
            queue.pendingUris.add(imageUri);
            Pair<Object, Object> pair = new Pair<Object, Object>(imageUri, compressTask);
            queue.taskQueue.add(pair);
        }
    }

    /**
     * Acts only once the queue exists. Removing a pending URI makes the worker skip its task. If
     * the image was already compressed, its file length is taken off the total, for example 500000
     * − 120000 = 380000, and the gallery is updated.
     */
    public static void removeImage(ForumEditFragment fragment, Uri uri) {
        if (fragment.compressQueue != null) {
            ImageCompressQueue compressTask = fragment.compressQueue;
            if (compressTask.pendingUris.contains(uri)) {
                compressTask.pendingUris.remove(uri);
            }

            if (fragment.imageUriMap.containsKey(uri)) {
                Uri file = fragment.imageUriMap.remove(uri);
                fragment.totalSize -= (new File(file.getPath())).length();
                fragment.setGallerySize(fragment.totalSize);
            }
        }
    }

    /**
     * An allowNewthread value of 0 blocks the post with a toast.
     */
    public static boolean checkNewThreadAllowed(ForumEditFragment fragment) {
        if (fragment.checkResult.allowNewthread == 0) {
            ToastUtil3.showToast(R.string.forum_new_thread_forbidden);
            return false;
        }
        return true;
    }

    /**
     * With a captcha key, the post is submitted only after the dialog returns a non-empty code.
     * Without one, it is submitted directly.
     */
    public static void submitWithCaptcha(final ForumEditFragment fragment) {
        boolean needVerifyCode = !android.text.TextUtils.isEmpty(fragment.checkResult.captchaKey);
        if (needVerifyCode) {
            Bundle bundle = new Bundle();
            bundle.putString("captcha_key", fragment.checkResult.captchaKey);
            FrameworkFacade.getInstance().getEnvironment().startDialogFragment(VerifyCodeDialog.class.getName(), bundle, new IResultListener() {
                @Override
                public void onResult(Bundle o) {
                    String code = o.getString("user_enter");
                    fragment.verificationCode = code;
                    if (!TextUtils.isEmpty(fragment.verificationCode)) {
                        fragment.submitPost();
                    }
                }
            });
        } else {
            fragment.submitPost();
        }
    }

    /**
     * Options of the exit dialog. A new thread gets three rows and an edit gets two; the texts
     * depend on whether a draft exists.
     */
    public final class ExitOptionAdapter extends BaseAdapter implements OnItemActionListener {
        LayoutInflater inflater;
        public final ForumEditFragment fragment = ForumEditFragment.this;

        public ExitOptionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return thread == null ? 3 : 2;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0L;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call. Rows at unknown positions keep the
            // layout's default text.
            View viewLayout = inflater.inflate(R.layout.forum_option_item, null);
            if (thread == null) {
                if (position == 0) {
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setText(application.getString(R.string.forum_exit_save_draft));
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setTextColor(application.getResources().getColor(R.color.account_orange_text));
                } else if (position == 1) {
                    if (null != draft) {
                        ((TextView) viewLayout.findViewById(android.R.id.text1)).setText(application.getString(R.string.forum_exit_delete_draft));
                    } else {
                        ((TextView) viewLayout.findViewById(android.R.id.text1)).setText(application.getString(R.string.forum_exit_not_save));
                    }
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setTextColor(application.getResources().getColor(R.color.account_orange_text));
                } else if (position == 2) {
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setText(application.getString(R.string.account_cancel));
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setTextColor(application.getResources().getColor(R.color.forum_exit_menu_text));
                }
            } else {
                if (position == 0) {
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setText(application.getString(R.string.forum_exit_discard_changes));
                } else if (position == 1) {
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setText(application.getString(R.string.account_cancel));
                    ((TextView) viewLayout.findViewById(android.R.id.text1)).setTextColor(application.getResources().getColor(R.color.forum_exit_menu_text));
                }
            }
            return viewLayout;
        }

        /**
         * For a new thread, position 0 dismisses and posts ForumEditBackTask after 500 ms,
         * position 1 stores the draft, and position 2 only dismisses. For an edit, position 0
         * posts ForumEditBackTaskThree and position 1 only dismisses.
         */
        @Override
        public final void onOptionSelected(DialogFactory dialogFactory, Object item, View view, int position) {
            if (thread == null) {
                if (position == 0) {
                    dialogFactory.dismiss();
                    contentEdit.postDelayed(new ForumEditBackTask(this), 500L);
                } else if (position == 1) {
                    SaveDraft draft = new SaveDraft();
                    AccountManager.getInstance().getAccountService().getCurrentAccount();
                    draft.ucid = LoginManager.getUcid();
                    draft.fid = forumId;
                    draft.gameId = gameId;
                    draft.title = titleEdit.getText().toString();
                    draft.content = contentEdit.getText().toString();
                    draft.images = draftImages.toString();
                    // Only a vote that passes checkValidate is stored; otherwise the vote columns
                    // get empty or zero values.
                    SendVoteInfo info = voteWidget.getVoteInfo();
                    if (info != null && info.checkValidate()) {
                        draft.sendVoteInfo = info;
                    } else {
                        draft.sendVoteInfo = null;
                    }
                    SQLiteDatabase db = ServiceLocator.getInstance().draftDao.getWritableDb();
                    try {
                        ContentValues values = new ContentValues();
                        values.put("gameid", draft.gameId);
                        values.put("fid", draft.fid);
                        values.put("title", draft.title);
                        values.put("content", draft.content);
                        values.put("images", draft.images);
                        values.put("uc_id", draft.ucid);
                        if (draft.sendVoteInfo != null) {
                            JSONArray array = DraftDao.buildVoteOptionsArray(draft);
                            Object voteOption = array != null ? array.toString() : "";
                            values.put("vote_option", (String) voteOption);
                            values.put("vote_days", draft.sendVoteInfo.voteDays);
                            values.put("vote_multi", draft.sendVoteInfo.voteMulti);
                        } else {
                            values.put("vote_option", "");
                            values.put("vote_days", 0);
                            values.put("vote_multi", 0);
                        }
                        // Updates the row matching this forum and user and inserts one only if no
                        // row was updated, so there is at most one draft per forum and user. The
                        // database is closed in finally, and errors are logged but still dismiss
                        // the dialog and post the back task.
                        long result = db.update("draft_list", values, "fid=? and uc_id=?", new String[] {draft.fid + "", draft.ucid + ""});
                        if (result == 0) {
                            result = db.insert("draft_list", null, values);
                        }
                    } catch (Exception e) {
                        Logger.error();
                    } finally {
                        db.close();
                    }
                    dialogFactory.dismiss();
                    StatisticsTracker.getInstance().trackEvent("btn_savedraft", entryPrefix + "ft_tc", "", "");
                    contentEdit.postDelayed(new ForumEditBackTaskTwo(this), 500L);
                } else if (position == 2) {
                    dialogFactory.dismiss();
                }
            } else {
                if (position == 0) {
                    dialogFactory.dismiss();
                    contentEdit.postDelayed(new ForumEditBackTaskThree(this), 500L);
                } else if (position == 1) {
                    dialogFactory.dismiss();
                }
            }
        }
    }

    /**
     * After each edit, recounts the [img] tags to enable or disable both image buttons and re-runs
     * updateInputState.
     */
    final class TextChangeWatcher implements TextWatcher {

        private TextChangeWatcher() {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            List<String> images = ForumTextUtils.findMatches(contentEdit.getText().toString(), "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", false);
            if (maxImageCount - images.size() <= 0) {
                imageButton.setEnabled(false);
                secondImageButton.setEnabled(false);
            } else {
                imageButton.setEnabled(true);
                secondImageButton.setEnabled(true);
            }
            updateInputState();
        }
    }

    /**
     * Worker thread that takes pairs of (uri, Runnable) from taskQueue in order. It runs a task
     * only while its URI is still in pendingUris and then drops the URI. The list is synchronized
     * because both the UI thread and this thread change it.
     */
    final class ImageCompressQueue extends Thread {
        List<Uri> pendingUris;
        BlockingQueue<Object> taskQueue;

        private ImageCompressQueue() {
            setName("ImageCompressQueue");
            taskQueue = new LinkedBlockingQueue<Object>();
            pendingUris = Collections.synchronizedList(new ArrayList<Uri>());
        }

        @Override
        public final void run() {
            Logger.debug("ImageCompressQueue running...");
            while (true) {
                try {
                    // take blocks until an item arrives. An interrupt is ignored and the loop
                    // waits again, so only the sentinel ends the thread.
                    Object task = taskQueue.take();
                    // anything other than a pair stops the queue
                    if (!(task instanceof Pair)) {
                        break;
                    }
                    Pair pair = (Pair) task;
                    if (pendingUris.contains(pair.first)) {
                        ((Runnable) pair.second).run();
                    }
                    // Removing the URI after running lets a later removeImage for the same URI
                    // find it no longer pending.
                    pendingUris.remove(pair.first);
                } catch (InterruptedException e) {
                    //ignored
                }
            }
            Logger.debug("ImageCompressQueue stop !!!");
        }
    }
}
