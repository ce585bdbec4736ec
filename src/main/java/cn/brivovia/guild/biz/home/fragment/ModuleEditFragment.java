/*
 * Hosts a full-screen editor for adding or updating one module article with a title, a body with
 * emoji, and pictures, then sends the result as a network request. onCreateView reads an
 * "h5Params" JSON argument that picks add mode (type 1) or edit mode and prefills the fields. A
 * floating input toolbar is added to the activity's decor view and is shown or hidden with the
 * fragment. Each text change re-runs updateSubmitState, which enables or disables the two submit
 * buttons. Pictures come from the camera or a local album through a lazily built
 * GalleryMenuFragment, and each added picture is compressed on a single worker thread while uriMap
 * and totalImageSize track the compressed files. Listeners and tasks in other classes reach the
 * private state through the static accessors at the end.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyboardStateListener;
import unnamed.ImageCompressTask;
import unnamed.RestorePanelTask;
import unnamed.ModuleImageUploadTask;
import unnamed.ExitDialogListener;
import unnamed.HeaderClickListener;
import unnamed.ScrollTouchListener;
import unnamed.EmotionSelectListener;
import unnamed.ModuleEditInitTask;
import unnamed.GalleryMenuListener;
import unnamed.GalleryAddInterceptor;
import unnamed.ModuleAlbumResultTask;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.TaskRunner;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.ToastUtil3;

/**
 * Subscribes the fragment to the two notification ids that onNotify handles: a picked album list,
 * and a return from the album screen.
 */
@RegisterNotifications(value = {"guild_home_pick_album_picture", "guild_home_pick_album_picture_back"})
public class ModuleEditFragment extends GuildBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, RequestManager.RequestListener{

    // JSON keys read from the "h5Params" argument; "content" names both the nested object and the
    // body text inside that object.
    private static String typeKey="type";
    private static String titleKey="title";
    private static String contentKey="content";
    private static String moduleIdKey="moduleId";
    private static String articleIdKey="articleId";
    private static String imageUrlListKey="imageUrlList";
    // Default for moduleId and articleId when the JSON gives none.
    private static int invalidId = -1;
    public static String imageMaxSizeKey="imageMaxSize";
    public static String imageSelectedListKey="imageSelectedList";
    private static int unusedMarker = -1;
    private static int unusedCounter = 0;
    private EmotionSelector emotionSelector;
    private LinearLayout galleryContainer;
    private GalleryMenuFragment galleryMenuFragment;
    // Worker thread for picture compression: created on the first enqueueCompress call and stopped
    // in onDestroy.
    private ImageCompressQueue compressQueue;
    /**
     * 原始图片地址 - 压缩图片地址
     */
    private Map<Uri, Uri> uriMap = new HashMap<>();
    /**
     * 记住拍照或相册选择的图片
     */
    private ArrayList<Uri> pickedUris = new ArrayList<>();
    // Upper limit on selectable pictures, overwritten by imageMaxSize from the JSON and passed
    // both to the gallery menu and to LocalAlbumFragment.
    protected int pageSize = 10;
    /**
     * 已经选择的图片的总大小
     */
    private long totalImageSize;
    private RelativeLayout topBar = null;
    private LinearLayout toolbarLayout;
    private FrameLayout rootView;
    private LinearLayout popupView;
    private InputMethodRelativeLayout inputLayout;
    private RelativeLayout contentLayout;
    private EditText popupTitleInput = null;
    private ImageView popupClearButton = null;
    private LoadingDialog progressDialog = null;
    private String emptyText = "";
    // Cleared by allowExit; while it is false, goBack closes the editor without the confirm
    // dialog.
    private boolean canExit = true;
    // Set only after a successful add or update request, so the exit that follows skips the
    // discard prompt.
    private boolean submitted = false;
    private boolean titleInvalid = false;
    private boolean contentTooShort = false;
    private boolean flagX = false;
    private boolean noImages = false;
    private int galleryMode;
    // Set from outside through setContainerHeight; adjustContentHeight subtracts the toolbar
    // heights from it.
    private int containerHeight;
    private boolean pendingSelect;
    private boolean pendingPicker;
    private boolean albumPending;
    // 1 means add (request 51003); any other value, including 0 when parsing fails early, means
    // edit (request 51004).
    int editMode;
    private int moduleId;
    private int articleId;
    private int imageCount;

    private EditText titleInput;
    private EditText contentInput;
    private Button clearButton;
    private TextView headerTitle;
    private Button submitButton;
    private Button postButton;
    private ImageView emotionToggle;
    private ImageView pickImageButton;
    private TextView imageCountBadge;
    private TextView titleOverflowText;

    // With count 3 the badge shows "3" and the gallery menu is attached to its panel
    // (attachGalleryMenu does that at most once); with 0 the badge is hidden.
    private void setImageBadge(int count) {
        if (count > 0) {
            imageCountBadge.setText(String.valueOf(count));
            imageCountBadge.setVisibility(View.VISIBLE);
            attachGalleryMenu();
        } else {
            imageCountBadge.setVisibility(View.GONE);
        }
    }

    private boolean awaitingResult;
    private boolean galleryAttached;
    private boolean albumOpened;
    private ArrayList<Uri> selectedUris;
    // Receives the LocalAlbumFragment result started by openLocalAlbum and hands the
    // "select_album_pictures" list to ModuleAlbumResultTask on the UI thread; a null bundle is
    // ignored.
    private IResultListener resultListener = new IResultListener() {
        @Override
        public void onResult(final Bundle bundle) {
            if (bundle != null) {
                final ArrayList<Uri> parcelableArrayList = bundle.getParcelableArrayList("select_album_pictures");
                TaskRunner.runOnUiThread(new ModuleAlbumResultTask(ModuleEditFragment.this, parcelableArrayList));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, which the bottom
        // toolbar and the height math in adjustContentHeight depend on.
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Views are built only while contentView is null, so the popup is added to the decor view
        // once, even if the view is requested again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_home_module_article_editor_fragment, container, false);
            contentView.setOnTouchListener(this);
            findViewInContent(R.id.menu_item_left).setOnClickListener(this);

            // The toolbar popup lives in the activity's decor view rather than in this fragment's
            // layout, so it sits at the window bottom; goBack, onStart and onStop manage it by
            // hand.
            rootView = (FrameLayout) getActivity().getWindow().getDecorView();
            popupView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.input_tool, null);
            toolbarLayout = (LinearLayout) popupView.findViewById(R.id.toolbar_panel);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            rootView.addView(popupView, params);
            inputLayout = (InputMethodRelativeLayout) findViewInContent(R.id.inputLayout);
            // KeyboardStateListener reacts to keyboard show and hide events from the input layout.
            inputLayout.inputMethodListener = new KeyboardStateListener(this);
            contentLayout = (RelativeLayout) findViewInContent(R.id.contentLayout);
            ScrollView scrollView = (ScrollView) findViewInContent(R.id.contentScrollView);
            findViewInContent(R.id.header).setOnClickListener(new HeaderClickListener(this));
            scrollView.setOnTouchListener(new ScrollTouchListener(this));
            topBar = (RelativeLayout) popupView.findViewById(R.id.top_popbar);
            popupTitleInput = (EditText) popupView.findViewById(R.id.comment_edit);
            popupTitleInput.setOnFocusChangeListener(this);
            popupTitleInput.setOnClickListener(this);
            // Each editable field gets the custom cursor drawable through reflection.
            setCursorDrawable(popupTitleInput);
            popupClearButton = (ImageView) popupView.findViewById(R.id.btn_top_clear);
            popupClearButton.setOnClickListener(this);
            // The popup's top bar starts hidden and the post button starts disabled;
            // updateSubmitState enables it once the title and body are valid.
            topBar.setVisibility(View.GONE);
            postButton = (Button) popupView.findViewById(R.id.btn_publish);
            postButton.setOnClickListener(this);
            postButton.setEnabled(false);
            postButton.setClickable(false);
            headerTitle=(TextView)findViewInContent(R.id.guild_custom_module_edit_title);
            submitButton=(Button)findViewInContent(R.id.guild_custom_module_edit_save);
            submitButton.setOnClickListener(this);
            titleInput = (EditText) findViewInContent(R.id.guild_custom_module_edit_fragment_title_value);
            titleInput.setOnClickListener(this);
            titleInput.setOnFocusChangeListener(this);
            clearButton=(Button)findViewInContent(R.id.guild_custom_module_edit_fragment_title_clear);
            clearButton.setOnClickListener(this);
            setCursorDrawable(titleInput);
            titleOverflowText=(TextView)findViewInContent(R.id.guild_custom_module_edit_fragment_title_overflow);
            contentInput = (EditText) findViewInContent(R.id.guild_custom_module_edit_fragment_content_value);
            contentInput.setOnClickListener(this);
            contentInput.setOnFocusChangeListener(this);
            setCursorDrawable(contentInput);
            emotionToggle = (ImageView) popupView.findViewById(R.id.btn_emotion);
            emotionToggle.setOnClickListener(this);
            View pickImageLabel = popupView.findViewById(R.id.btn_pick_image_label);
            pickImageLabel.setOnClickListener(this);
            imageCountBadge = (TextView) popupView.findViewById(R.id.image_count_badge);
            imageCountBadge.setVisibility(View.GONE);
            pickImageButton = (ImageView) popupView.findViewById(R.id.btn_pick_image);
            pickImageButton.setOnClickListener(this);
            emotionSelector = (EmotionSelector) popupView.findViewById(R.id.layout_emotion_panel);
            emotionSelector.emotionListener = new EmotionSelectListener(this);
            // Emoji picked in the selector are inserted into the body field only.
            emotionSelector.bindEditText(contentInput);
            galleryContainer = (LinearLayout) popupView.findViewById(R.id.gallery_panel);

            // Picture picking is hidden on API levels below Gingerbread.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                pickImageLabel.setVisibility(View.GONE);
                pickImageButton.setVisibility(View.GONE);
            }
            // All three watchers run the same check: whichever field changed, the clear button
            // follows titleInput's trimmed text, and the button state is recomputed.
            titleInput.addTextChangedListener(new ClearButtonWatcher());
            contentInput.addTextChangedListener(new ClearButtonWatcher());
            popupTitleInput.addTextChangedListener(new ClearButtonWatcher());
            titleInput.setVisibility(View.VISIBLE);
            // ModuleEditInitTask runs 100 ms after the title field is posted.
            titleInput.postDelayed(new ModuleEditInitTask(this), 100L);

            String title="";
            String content="";
            // Example:
            // {"type":2,"imageMaxSize":9,"content":{"title":"T","content":"C","moduleId":5,"articleId":8,"imageUrlList":["a"]}}
            // gives editMode 2, pageSize 9, title "T", body "C" and one selected URI.
            String h5Params=getBundleArguments().getString("h5Params");
            try {
                JSONObject jsonObject=new JSONObject(h5Params);
                editMode=jsonObject.optInt(typeKey,1);
                pageSize=jsonObject.optInt(imageMaxSizeKey,10);
                JSONObject contentObject=jsonObject.optJSONObject(contentKey);
                if(contentObject!=null){
                    title=contentObject.optString(titleKey,"");
                    content=contentObject.optString(contentKey,"");
                    moduleId=contentObject.optInt(moduleIdKey,invalidId);
                    articleId=contentObject.optInt(articleIdKey,invalidId);
                    // getJSONArray throws when imageUrlList is absent, but title and content were
                    // already copied into locals above, so they are still shown.
                    JSONArray pics=contentObject.getJSONArray(imageUrlListKey);
                    int len=0;
                    if(pics!=null&&(len=pics.length())>0){
                        selectedUris=new ArrayList<>();
                        int i=0;
                        while (i<len){
                            Uri uri=Uri.parse(pics.optString(i));
                            selectedUris.add(uri);
                            i++;
                        }
                    }
                }else{
                    // Without a nested content object, moduleId is read as a string and parsed,
                    // e.g. {"moduleId":"7"} gives 7; a non-numeric value throws and is swallowed.
                    moduleId=Integer.parseInt(jsonObject.optString(moduleIdKey,invalidId+""));
                }
            } catch (Exception e) {
            }
            // Header reads as "add" in mode 1 and "edit" otherwise.
            if(editMode==1){
                headerTitle.setText("添加");
            }else{
                headerTitle.setText("编辑");
            }
            titleInput.setText(title);
            contentInput.setText(content);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Handles back in three stages: first it closes an open emoji panel, then it asks before
    // discarding unsaved input, and only then removes the popup from the decor view and lets the
    // base class go back.
    @Override
    public boolean goBack() {
        if (emotionSelector.getVisibility() == View.VISIBLE) {
            emotionSelector.setVisibility(View.GONE);
            adjustContentHeight();
            return true;
        }
        // The prompt appears only when exit is allowed, nothing was submitted, and a title, body
        // or picture exists.
        if (canExit && !submitted && !isContentEmpty()) {
            // One dialog instance is reused, but its texts and listener are set again on every
            // show.
            if(exitDialog==null){
                exitDialog=new ConfirmDialog(getActivity());
            }
            exitDialog.setTitle(getString(R.string.guild_publish_exit_message));
            exitDialog.setCancelText(application.getResources().getString(R.string.guild_publish_exit_dialog_confirm));
            exitDialog.setConfirmText(application.getResources().getString(R.string.guild_publish_exit_dialog_cancel));
            exitDialog.setMessageHtml(application.getResources().getString(R.string.guild_publish_exit_dialog_remind));
            exitDialog.listener=new ExitDialogListener(this);
            exitDialog.showWithOptions(true, false);
            return true;
        }
        // The popup must be detached here because it belongs to the decor view and would otherwise
        // stay on screen after the fragment leaves.
        rootView.removeView(popupView);
        return super.goBack();
    }

    private ConfirmDialog exitDialog;

    // Returns true when both trimmed fields are blank and there are no pictures.
    private boolean isContentEmpty() {
        try {
            // The && chain stops at the first non-blank field, so galleryMenuFragment is reached
            // only when both texts are blank; if it is still null, the exception is caught and
            // counted as empty.
            if (TextUtils.isEmpty(titleInput.getText().toString().trim())
                    && TextUtils.isEmpty(contentInput.getText().toString().trim())
                    && (galleryMenuFragment.pictures == null || galleryMenuFragment.pictures.size() <= 0)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    // Sets TextView's private mCursorDrawableRes field through reflection; if the field is missing
    // or inaccessible, the exception is ignored and the default cursor stays.
    private static void setCursorDrawable(EditText editText) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.edittext_cursor);
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Shared watcher for all three text fields; afterTextChanged keeps the submit buttons in step
    // with every edit.
    final class ClearButtonWatcher implements TextWatcher {
        private ClearButtonWatcher() { }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            String title = titleInput.getText().toString().trim();
            if(title.length()>0){
                clearButton.setVisibility(View.VISIBLE);
            }else{
                clearButton.setVisibility(View.GONE);
            }
        }

        public final void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    }

    // Recomputes the validation flags from scratch: the title must be non-empty and at most 25
    // trimmed characters, and the body at least 2 trimmed characters.
    private void updateSubmitState() {
        titleInvalid = false;
        contentTooShort = false;
        flagX = false;
        noImages = false;
        String title=titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleInvalid = true;
        }
        if (contentInput.getText().toString().trim().length() < 2) {
            contentTooShort = true;
        }
        // A 27-character title shows the overflow text with 2, turns the title frame orange and
        // marks the title invalid.
        if(title.length()>25){
            titleOverflowText.setVisibility(View.VISIBLE);
            titleOverflowText.setText(String.format(getString(R.string.guild_home_module_edit_fragment_title_overflow_format), title.length()-25));
            findViewInContent(R.id.guild_custom_module_edit_fragment_title_value_layout).setBackgroundColor(0xffff8800);
            titleInvalid = true;
        }else{
            titleOverflowText.setVisibility(View.GONE);
            findViewInContent(R.id.guild_custom_module_edit_fragment_title_value_layout).setBackgroundColor(0xffb8b8b8);
        }
        // noImages is recomputed here, but the enable decision below depends only on the title and
        // body.
        if (galleryMenuFragment == null
                || galleryMenuFragment.pictures == null
                || galleryMenuFragment.pictures.size() <= 0) {
            noImages = true;
        } else {
            noImages = false;
        }
        // Both submit buttons are enabled or disabled together.
        if (contentTooShort
                || titleInvalid
                || (!contentTooShort && !titleInvalid && flagX)) {
            postButton.setEnabled(false);
            postButton.setClickable(false);
            submitButton.setEnabled(false);
            submitButton.setClickable(false);
        } else {
            postButton.setEnabled(true);
            postButton.setClickable(true);
            submitButton.setEnabled(true);
            submitButton.setClickable(true);
            // Only the enabled branch sets the text color, so the color set here stays when the
            // buttons are disabled again.
            submitButton.setTextColor(Color.BLACK);
        }
    }

    // Any field gaining focus closes the emoji and gallery panels so the keyboard takes their
    // place.
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (emotionSelector.getVisibility() == View.VISIBLE
                    || galleryContainer.getVisibility() == View.VISIBLE) {
                emotionSelector.setVisibility(View.GONE);
                galleryContainer.setVisibility(View.GONE);
            }
        }
        // Emoji insert only into the body, so the toggle is enabled only while the body has focus.
        if (view == contentInput && hasFocus) {
            emotionToggle.setEnabled(true);
        }
        if (view == titleInput && hasFocus) {
            emotionToggle.setEnabled(false);
        }
        if (view == popupTitleInput && hasFocus) {
            emotionToggle.setEnabled(false);
        }
    }

    // Frees the emoji selector's resources when the view is torn down.
    public void onDestroyView() {
        super.onDestroyView();
        emotionSelector.release();
    }

    @Override
    public void onDestroy() {
        if (compressQueue != null) {
            // any element that is not a Pair ends the worker loop
            compressQueue.queue.add(new Object());
            // Nulling the field means a later enqueueCompress starts a new worker thread.
            compressQueue = null;
        }
        super.onDestroy();
    }

    // Routes clicks from the header, the popup toolbar and the fields; cases that return skip the
    // shared break at the end.
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_item_left:
                ToastUtil3.hideKeyboard(application, contentInput.getWindowToken());
                onBackPressed();
                break;
            case R.id.guild_custom_module_edit_fragment_title_value:
            case R.id.comment_edit:
                emotionSelector.setVisibility(View.GONE);
                galleryContainer.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
                adjustContentHeight();
                return;
            case R.id.guild_custom_module_edit_fragment_content_value:
                contentInput.requestFocus();
                emotionSelector.setVisibility(View.GONE);
                galleryContainer.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
                adjustContentHeight();
                return;
            // Camera capture is ignored while the popup title field has focus, and needs the
            // storage check (30) to pass first.
            case R.id.btn_pick_image://添加图片
                if (popupTitleInput.hasFocus()) {
                    return;
                }
                ToastUtil3.hideKeyboard(application, contentView.getWindowToken());
                if (!ToastUtil3.hasEnoughStorage(30L)) {
                    ToastUtil3.showToastById(R.string.gfmedia_picture_selector_button_add_picture);
                    return;
                }
                getGalleryMenu().takePhoto();
                return;
            case R.id.btn_pick_image_label://从本地选择
                if (popupTitleInput.hasFocus()) {
                    return;
                }
                if (!ToastUtil3.hasEnoughStorage(30L)) {
                    ToastUtil3.showToastById(R.string.guild_toast_happen_error_cannot_add_image_format);
                    return;
                }
                // If pictures already exist, the gallery panel is shown; otherwise the picker is
                // launched and the popup is hidden until onActivityResult shows it again.
                albumPending = true;
                pendingSelect = false;
                if (galleryMenuFragment != null && !galleryMenuFragment.pictures.isEmpty()) {
                    galleryContainer.setVisibility(View.VISIBLE);
                    emotionSelector.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    adjustContentHeight();
                    galleryContainer.requestLayout();
                } else {
                    getGalleryMenu().pickFromGallery();
                    popupView.setVisibility(View.GONE);
                    adjustContentHeight();
                    pendingPicker = true;
                }
                ToastUtil3.hideKeyboard(application, contentInput.getWindowToken());
                return;
            case R.id.guild_custom_module_edit_fragment_title_clear:
                titleInput.setText("");
                return;
            case R.id.btn_emotion:
                if (popupTitleInput.hasFocus()) {
                    return;
                }
                albumPending = false;
                pendingSelect = false;
                // Toggles the emoji panel, closes the gallery panel, and toggles the keyboard.
                emotionSelector.setVisibility(emotionSelector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                galleryContainer.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
                adjustContentHeight();
                ToastUtil3.toggleKeyboard(application);
                return;
            // Save and publish share one path: validate, record a statistic, show a progress
            // dialog, then upload pictures or submit directly.
            case R.id.guild_custom_module_edit_save:
            case R.id.btn_publish:
                String trim = titleInput.getText().toString().trim();
                int length = trim.length();
                // The title "a" stops here with a toast, focus and the cursor at its end, and an
                // orange frame; this check needs at least 2 characters, while updateSubmitState
                // only needs 1.
                if (length < 2) {
                    ToastUtil3.showToast("标题至少2个字");
                    titleInput.requestFocus();
                    titleInput.setSelection(trim.length());
                    findViewInContent(R.id.guild_custom_module_edit_fragment_title_value_layout).setBackgroundColor(0xffff8800);
                    return;
                } else if (contentInput.getText().toString().trim().length() < 2) {
                    ToastUtil3.showToast("内容至少2个字");
                    contentInput.requestFocus();
                    contentInput.setSelection(contentInput.getText().length());
                    return;
                }
                // Records the tap under a different label for add and edit mode, using the guild
                // id returned for "guild_info_get_id".
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            Long guildId = bundle.getLong("guildId");
                            if (editMode == 1) {
                                StatisticsTracker.getInstance().trackEvent("btn_guildparttextpub", "mktj_all", String.valueOf(guildId), "");
                            } else {
                                StatisticsTracker.getInstance().trackEvent("btn_guildparttextpub", "mkwzxq_all", String.valueOf(guildId), "");
                            }
                        }
                    }
                });
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(getActivity());
                }
                progressDialog.setMessage("请稍候...");
                progressDialog.showWithAnimation();
                // The dialog cannot be cancelled, so it stays until dismissProgress runs on
                // success or error.
                progressDialog.setCancelable(false);
                // With pictures, ModuleImageUploadTask gets the list on a background thread; with
                // none, the request goes out at once with an empty image list.
                boolean hasLocalImages=false;
                if(galleryMenuFragment!=null&&galleryMenuFragment.pictures!=null&&galleryMenuFragment.pictures.size()!=0){
                    hasLocalImages=true;
                    TaskRunner.runInBackground(new ModuleImageUploadTask(this, galleryMenuFragment.pictures));
                }
                if(!hasLocalImages){
                    submitModule("");
                }
                ToastUtil3.hideKeyboard(application, contentView.getWindowToken());
                break;
            default:
                return;
        }
    }

    // Returning true consumes every touch on the root content view so it does not fall through to
    // views behind the fragment.
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The class loader is set before the bundle is read, so parcelables in it can be unpacked.
        resultData.setClassLoader(ModuleEditFragment.class.getClassLoader());
        switch (request.getRequestType()) {
            case 51003:
            case 51004:
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            Long guildId = bundle.getLong("guildId");
                            if (editMode == 1) {
                                StatisticsTracker.getInstance().trackEvent("guildparttextpubsuccess", "mktj_all", String.valueOf(guildId), "");
                            } else {
                                StatisticsTracker.getInstance().trackEvent("guildparttextpubsuccess", "mkwzxq_all", String.valueOf(guildId), "");
                            }
                        }
                    }
                });
                // On success: close the dialog and keyboard, then mark the article submitted.
                dismissProgress();
                ToastUtil3.hideKeyboard(application, contentView.getWindowToken());
                // Must be set before onBackPressed so goBack skips the discard prompt.
                submitted = true;
                // The toast joins the header text ("add" or "edit") with a shared string resource.
                ToastUtil3.showToast(headerTitle.getText().toString() + application.getString(R.string.guild_message_receive_type_other));
                // Tells other screens that an article changed before this one closes.
                sendNotification("guild_article_change", null);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String errorMessage) {
        switch (request.getRequestType()) {
            case 51003:
            case 51004:
                // On failure the dialog closes and the server's message is shown; the input stays
                // so the user can retry.
                dismissProgress();
                ToastUtil3.showToast(errorMessage);
                break;
            default:
                break;
        }
    }

    // Builds the gallery menu on first use and wires its change listener and add interceptor;
    // later calls reuse it.
    private GalleryMenuFragment getGalleryMenu() {
        if (galleryMenuFragment == null) {
            galleryMenuFragment = new GalleryMenuFragment();
            galleryMenuFragment.init(getActivity(), this, galleryMode);
            galleryMenuFragment.listener = new GalleryMenuListener(this);
            galleryMenuFragment.addInterceptor = new GalleryAddInterceptor(this);
        }
        return galleryMenuFragment;
    }

    /**
     * 更新显示已图片占用的总大小
     */
    private void applyImageSize(long imageSize) {
        // Passes the running total of compressed bytes to the gallery menu for display.
        getGalleryMenu().setFileSize(imageSize);
    }

    /**
     * 从相册中选择图片后的结果集
     * @param imageUris 相册图片集合
     * @return this
     */
    public final ModuleEditFragment setImages(List<Uri> imageUris) {
        // A null list is ignored; otherwise the menu's pictures are replaced and mirrored into
        // pickedUris.
        if (imageUris != null) {
            GalleryMenuFragment menuFragment = getGalleryMenu();
            menuFragment.setPictures(imageUris);

            pickedUris.clear();
            pickedUris.addAll(menuFragment.pictures);
            // The panel is attached before it is shown so the picture grid has a host.
            attachGalleryMenu();
            if (galleryMenuFragment != null
                    && !galleryMenuFragment.pictures.isEmpty()) {
                galleryContainer.setVisibility(View.VISIBLE);
                emotionSelector.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                adjustContentHeight();
                galleryContainer.requestLayout();
            }
        }
        return this;
    }

    /**
     * 每次可选择的图片个数限制
     */
    public final void applyPageSize() {
        // Passes pageSize to the gallery menu as its selection limit.
        getGalleryMenu().setMaxCount(pageSize);
    }

    /**
     * 拍照、从相册中选择
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing once the fragment is detached.
        if (isAdded()) {
            // Only request code 9556 with RESULT_OK goes to the gallery menu; a cancel or any
            // other code restores the panels through RestorePanelTask after 100 ms.
            if (requestCode == 9556
                    && resultCode == Activity.RESULT_OK) {
                getGalleryMenu().onActivityResult(requestCode, resultCode, data);
                if (galleryMenuFragment != null && !galleryMenuFragment.pictures.isEmpty()) {
                    pendingPicker = false;
                    popupView.setVisibility(View.VISIBLE);
                    galleryContainer.setVisibility(View.VISIBLE);
                    emotionSelector.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    galleryContainer.requestLayout();
                } else {
                    // If the result left no pictures, the gallery picker is opened again.
                    getGalleryMenu().pickFromGallery();
                }
                updateSubmitState();
            } else {
                contentInput.postDelayed(new RestorePanelTask(this), 100L);
            }
        }
    }

    /**
     * 关闭进度对话框
     */
    public final void dismissProgress() {
        // Safe to call before any dialog exists.
        if (progressDialog != null) {
            progressDialog.dismissWithAnimation();
        }
    }

    // The flag is set before the fragment manager is checked, so the add is attempted at most once
    // per instance.
    private void attachGalleryMenu() {
        if (galleryMenuFragment != null && !galleryAttached) {
            galleryAttached = true;
            if (getFragmentManager() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.gallery_panel, galleryMenuFragment);
                transaction.commit();
            }
        }
    }

    /**
     * 提交动态
     */
    private void submitModule(String urlList) {
        // Add mode posts moduleId to the add endpoint as request 51003; edit mode posts articleId
        // to the update endpoint as request 51004; both carry the untrimmed title and body.
        if(editMode==1){
            RequestSender sender = RequestSender.getInstance();
            String title = titleInput.getText().toString();
            String content = contentInput.getText().toString();
            Request request = new Request(51003);
            request.setRequestPath("/api/guild.custom.addModuleArticle");
            // Caching is off so each submit reaches the server.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("moduleId", moduleId);
            request.put("title", title);
            request.put("content", content);
            // urlList is passed as one string: "" when there are no pictures, otherwise whatever
            // the upload step provides.
            request.put("imageUrlList", urlList);
            sender.sendRequest(request, this);
        }else{
            RequestSender sender = RequestSender.getInstance();
            String title = titleInput.getText().toString();
            String content = contentInput.getText().toString();
            Request request = new Request(51004);
            request.setRequestPath("/api/guild.custom.updateModuleArticle");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("articleId", articleId);
            request.put("title", title);
            request.put("content", content);
            request.put("imageUrlList", urlList);
            sender.sendRequest(request, this);
        }
    }

    /**
     * 重新计算内容区域高度
     */
    public final void adjustContentHeight() {
        // Sizes the content area to fill what the two popup bars leave: with containerHeight 1200,
        // a 300 px bottom toolbar and a 0 px top bar, the height becomes 900.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        int height = popupView.findViewById(R.id.bottom_toolbar_layout).getHeight();
        int statusBarHeight = popupView.findViewById(R.id.top_popbar).getHeight();
        // The layout is updated only when the height changes, which avoids needless relayouts on
        // repeated calls.
        if (layoutParams.height != containerHeight - height - statusBarHeight) {
            layoutParams.height = containerHeight - height - statusBarHeight;
            inputLayout.updateViewLayout(contentLayout, layoutParams);
        }
    }

    // Runs when the album screen returns: shows the popup, then either the gallery panel or the
    // keyboard for the focused field.
    public final void showEditor() {
        popupView.setVisibility(View.VISIBLE);
        galleryContainer.setVisibility(View.VISIBLE);
        // When pictures exist the panel stays visible; otherwise it is hidden and the keyboard
        // opens for whichever field has focus.
        if (galleryMenuFragment != null && galleryMenuFragment.pictures.size() > 0) {
            galleryContainer.setVisibility(View.VISIBLE);
        } else {
            galleryContainer.setVisibility(View.GONE);
            if (titleInput.isFocused()) {
                ToastUtil3.showKeyboard(titleInput.getContext(), titleInput);
            }
            if (contentInput.isFocused()) {
                ToastUtil3.showKeyboard(titleInput.getContext(), contentInput);
            }
        }
        // The toolbar and emoji panel are hidden in both cases.
        toolbarLayout.setVisibility(View.GONE);
        emotionSelector.setVisibility(View.GONE);
    }

    // The popup sits outside this fragment's view tree, so its visibility has to follow the
    // fragment's start and stop by hand.
    @Override
    public void onStop() {
        popupView.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onStart() {
        popupView.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    public void onNotify(Notification notification) {
        // A picked list under "uriList" replaces the current pictures through setImages; a missing
        // bundle is ignored.
        if ("guild_home_pick_album_picture".equals(notification.mId)) {
            if (notification.mBundleData != null) {
                List<Uri> imageList = notification.mBundleData.getParcelableArrayList("uriList");
                setImages(imageList);
            }
        } else if ("guild_home_pick_album_picture_back".equals(notification.mId)) {
            showEditor();
        }
    }


    /**
     * 实现图片压缩功能
     *
     */
    final class ImageCompressQueue extends Thread {

        /**
         * Holds Pair(uri, task) items; any other object ends the run loop, which onDestroy uses to
         * stop the thread.
         */
        BlockingQueue<Object> queue;
        /**
         * 等待压缩的图片Uri集合
         */
        List<Uri> pendingUris;

        /**
         * The constructor is private, so only the enclosing fragment can create it (through
         * enqueueCompress).
         */
        private ImageCompressQueue() {
            setName("ImageCompressQueue");
            // 初始化待压缩图片的队列
            queue = new LinkedBlockingQueue<Object>();
            // Acts as a cancel set that both the UI thread and the worker touch, hence the
            // synchronized list.
            pendingUris = Collections.synchronizedList(new ArrayList<Uri>());
        }

        /**
         * Takes items one at a time, so pictures are compressed one after another in the order
         * they were queued.
         */
        @Override public final void run() {
            Logger.debug("ImageCompressQueue running...");
            while (true) {
                Object obj;
                try {
                    // An interrupt does not stop the worker; it just waits again.
                    obj = queue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                // any element that is not a pending task stops the queue
                if (!(obj instanceof Pair)) {
                    break;
                }
                Pair pair = (Pair) obj;
                // Tasks whose URI was cancelled are skipped: queue A, cancel A, and A is dropped
                // when taken. List.remove drops one occurrence, so a URI queued twice still runs
                // twice.
                if (pendingUris.contains(pair.first)) {
                    ((Runnable) pair.second).run();
                }
                pendingUris.remove(pair.first);
            }
            Logger.debug("ImageCompressQueue stop !!!");
        }
    }

    /**
     * 将压缩图片任务添加到压缩队列中，同时开启等待压缩的队列
     */
    private void enqueueCompress(Uri imageUri) {
        // The worker thread is started on first use and kept until onDestroy.
        if (compressQueue == null) {
            // 开启压缩线程
            compressQueue = new ImageCompressQueue();
            compressQueue.start();
        }
        Runnable compressRunnable = new ImageCompressTask(this, imageUri);
        // Null URIs are never queued.
        if (imageUri != null) {
            compressQueue.pendingUris.add(imageUri);
            compressQueue.queue.add(new Pair<Uri, Runnable>(imageUri, compressRunnable));
        }
    }

    /**
     * 取消等待中的压缩任务，并扣除已压缩图片的大小
     */
    private void cancelCompress(Uri imageUri) {
        // With no worker thread nothing was compressed or queued, so there is nothing to undo.
        if (compressQueue != null) {
            ImageCompressQueue queue = compressQueue;
            if (queue.pendingUris.contains(imageUri)) {
                queue.pendingUris.remove(imageUri);
            }
            // If the picture was already compressed, its compressed file length is removed from
            // the total and the display is updated.
            if (uriMap.containsKey(imageUri)) {
                Uri compressedUri = uriMap.remove(imageUri);
                totalImageSize -= new File(compressedUri.getPath()).length();
                applyImageSize(totalImageSize);
            }
        }
    }

    // Opens LocalAlbumFragment with the current pictures pre-selected and pageSize as the limit;
    // the chosen list comes back through resultListener.
    private void openLocalAlbum() {
        List<Uri> pictures;
        if (galleryMenuFragment != null) {
            pictures = galleryMenuFragment.pictures;
        } else {
            pictures = null;
        }
        if (pictures != null) {
            pickedUris.clear();
            pickedUris.addAll(pictures);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LocalAlbumFragment.imageMaxSizeKey, pageSize);
        bundle.putParcelableArrayList(LocalAlbumFragment.imageSelectedListKey, pickedUris);
        startFragmentForResult(LocalAlbumFragment.class, bundle, resultListener);
    }

    // Accessors for the fragment's listeners and tasks (unnamed.*).
    public static void setContainerHeight(ModuleEditFragment fragment, int height) {
        // Stores the height that adjustContentHeight uses as its starting value.
        fragment.containerHeight = height;
    }

    public static EditText getTitleInput(ModuleEditFragment fragment) {
        return fragment.titleInput;
    }

    public static EditText getContentInput(ModuleEditFragment fragment) {
        return fragment.contentInput;
    }

    // Despite the name, this turns the discard prompt off: it sets canExit to false, so goBack
    // leaves without asking.
    public static void allowExit(ModuleEditFragment fragment) {
        fragment.canExit = false;
    }

    // A gallery change: an added URI is queued for compression, a removed one is cancelled and its
    // size deducted, then the badge shows count and the buttons are re-checked.
    public static void onPicturesChanged(ModuleEditFragment fragment, Uri added, Uri removed, int count) {
        if (added != null) {
            fragment.enqueueCompress(added);
        }
        if (removed != null) {
            fragment.cancelCompress(removed);
        }
        fragment.setImageBadge(count);
        fragment.updateSubmitState();
    }

    public static void openAlbum(ModuleEditFragment fragment) {
        fragment.openLocalAlbum();
    }

    // Records original to compressed and adds the compressed file's byte length; File.length
    // returns 0 for a missing file.
    public static void onImageCompressed(ModuleEditFragment fragment, Uri source, Uri compressed) {
        fragment.uriMap.put(source, compressed);
        fragment.totalImageSize += new File(compressed.getPath()).length();
        fragment.applyImageSize(fragment.totalImageSize);
    }

    // Returns null for a source that has not finished compressing or was cancelled.
    public static Uri getCompressedUri(ModuleEditFragment fragment, Uri source) {
        return fragment.uriMap.get(source);
    }

    // Sends the add or update request with the given image URL string.
    public static void submit(ModuleEditFragment fragment, String urlList) {
        fragment.submitModule(urlList);
    }
}
