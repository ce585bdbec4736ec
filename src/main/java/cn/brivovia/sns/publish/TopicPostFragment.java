/*
 * Builds the topic editor once in onCreateView, then keeps the send button and image list in step.
 * onContentChanged, album and camera results through addImages, and preview deletions through
 * onNotify all end in updateSendState. The many static accessors let the listener classes wired in
 * onCreateView reach private fields. publish copies the fields into a TopicDraft, deletes the
 * saved draft, starts the publisher and closes the page with is_post_photo in its result.
 */
package cn.brivovia.sns.publish;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import unnamed.CheckBoxToggleClickListener;
import unnamed.AlertDialogFactory;
import unnamed.CoordinateMaskClickListener;
import unnamed.DialogFactory;
import unnamed.LocationUtil;
import unnamed.PublishTypes;
import unnamed.SettingsManager;
import unnamed.ToastUtil3;
import unnamed.TopicCheckedListener;
import unnamed.TopicDraft;
import unnamed.TopicDraftPublisher;
import unnamed.TopicImageClickListener;
import unnamed.TopicMenuClickListener;
import unnamed.TopicPostNavHandler;
import unnamed.TopicTextWatcher;
import unnamed.UploadRequest;

/**
 * Writing a topic for the feed: text, up to nine images, whether it also goes to the guild and
 * whether the position is shown. Sending hands the draft to TopicDraftPublisher, which uploads the
 * images and publishes in the background; the caller hears whether photos are being posted.
 */
@cn.brivovia.genericframework.basic.RegisterNotifications({PreviewImageWithDeleteFragment.NOTIFY_IMAGE_DELETED})
public class TopicPostFragment extends BrivoviaBizFragment {
    /** An image deleted in the preview (PreviewImageWithDeleteFragment) leaves the topic. */
    @Override
    public void onNotify(cn.brivovia.genericframework.basic.Notification notification) {
        // Handled only once onCreateView has made the adapter; before that, or for other ids, the
        // notification goes to super.
        if (PreviewImageWithDeleteFragment.NOTIFY_IMAGE_DELETED.equals(notification.mId) && imageAdapter != null) {
            String uri = notification.mBundleData.getString("uri");
            List<UploadRequest> items = imageAdapter.getItems();
            // Only the first item with the same URI string is removed, so a duplicate image stays;
            // a missing uri matches nothing.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).uri.toString().equals(uri)) {
                    items.remove(i);
                    break;
                }
            }
            imageAdapter.notifyDataSetChanged();
            // Removing the last image disables send when there is no text.
            updateSendState();
            return;
        }
        super.onNotify(notification);
    }

    // Set to the activity in onCreateView and read by isLocationServiceOff, so it is null before
    // then.
    public Context context;
    public TopicImageGrid imageGrid;
    public PopupWindow popup;
    /** The camera of the photo source menu (PublishMenuCallback); its picture joins the topic's images. */
    public unnamed.PictureSelector cameraHelper;

    // Its list is the topic's image list; addImages, onNotify and publish work on it directly.
    private TopicImageAdapter imageAdapter;
    private TopicInputHelper inputHelper;
    private EditText contentEdit;
    private CheckBox optionCheckBox;
    private ImageView locationIcon;
    private View coordinateMask;
    private View loginView;
    private SubToolBar toolBar;
    // Replaced by the "feed_publish_type" argument in onCreateView; the share-info type changes
    // validation, location and layout.
    private int publishType = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.value;
    private boolean syncToGuild;
    private boolean locationOn;
    private boolean locateFailed;
    // 100000 in both coordinates means no position; hasLocation tests both, and publish passes
    // them on as they stand.
    private float longitude = 100000.0f;
    private float latitude = 100000.0f;

    public static TopicImageGrid getImageGrid(TopicPostFragment fragment) {
        return fragment.imageGrid;
    }

    public static TopicImageAdapter getImageAdapter(TopicPostFragment fragment) {
        return fragment.imageAdapter;
    }

    public static TopicInputHelper getInputHelper(TopicPostFragment fragment) {
        return fragment.inputHelper;
    }

    public static TopicInputHelper getInputPanel(TopicPostFragment fragment) {
        return fragment.inputHelper;
    }

    public static EditText getContentEdit(TopicPostFragment fragment) {
        return fragment.contentEdit;
    }

    public static EditText getEditText(TopicPostFragment fragment) {
        return fragment.contentEdit;
    }

    public static BrivoViaClientApplication getApp(TopicPostFragment fragment) {
        return fragment.app;
    }

    public static CheckBox getOptionCheckBox(TopicPostFragment fragment) {
        return fragment.optionCheckBox;
    }

    public static ImageView getLocationIcon(TopicPostFragment fragment) {
        return fragment.locationIcon;
    }

    public static View getCoordinateMask(TopicPostFragment fragment) {
        return fragment.coordinateMask;
    }

    public static View getLoginView(TopicPostFragment fragment) {
        return fragment.loginView;
    }

    public static int getPublishType(TopicPostFragment fragment) {
        return fragment.publishType;
    }

    // Reports the publisher's shared state, not anything held by this page.
    public static boolean isPublishing(TopicPostFragment fragment) {
        return TopicDraftPublisher.isPublishing();
    }

    public static void onOptionChecked(TopicPostFragment fragment, boolean checked) {
        fragment.syncToGuild = checked;
    }

    // Share-info topics cannot carry a location.
    public static boolean canLocate(TopicPostFragment fragment) {
        return fragment.publishType != PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value;
    }

    public static boolean isLocationOn(TopicPostFragment fragment) {
        return fragment.locationOn;
    }

    public static void setLocationOn(TopicPostFragment fragment, boolean on) {
        fragment.locationOn = on;
    }

    public static boolean hasLocation(TopicPostFragment fragment) {
        return fragment.longitude != 100000.0f && fragment.latitude != 100000.0f;
    }

    // Reads the live system setting through context, so it needs onCreateView to have run.
    public static boolean isLocationServiceOff(TopicPostFragment fragment) {
        return !LocationUtil.isLocationEnabled(fragment.context);
    }

    public static boolean isLocateFailed(TopicPostFragment fragment) {
        return fragment.locateFailed;
    }

    /** Shows the hint over the location control once; the preference remembers it was shown. */
    public static void showCoordinateMask(TopicPostFragment fragment, String prefKey, int imageRes) {
        // The hint shows only while prefKey is false; the flag then set is
        // "prefs_has_shown_coordinate_mask", whatever prefKey was.
        if (!SettingsManager.getInstance().getPreferences().getBoolean(prefKey, false)) {
            ((ImageView) fragment.coordinateMask).setImageResource(imageRes);
            fragment.coordinateMask.setVisibility(View.VISIBLE);
            SettingsManager.getInstance().getPreferences().putBoolean("prefs_has_shown_coordinate_mask", true);
        }
    }

    public static void onContentChanged(TopicPostFragment fragment) {
        fragment.updateSendState();
    }

    public static void openImagePicker(TopicPostFragment fragment) {
        // At nine images a toast shows instead of the album; otherwise the album may pick only the
        // remaining slots, for example 9 - 3 = 6 when three are chosen.
        if (fragment.imageGrid.getImages().size() >= TopicImageAdapter.MAX_COUNT) {
            ToastUtil3.showTextToast(fragment.getString(R.string.sns_topic_post_max_images, TopicImageAdapter.MAX_COUNT));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_EXTRA, TopicImageAdapter.MAX_COUNT - fragment.imageGrid.getImages().size());
        bundle.putBoolean(LocalAlbumFragment.SHOW_SEQUENCE_EXTRA, true);
        fragment.startFragmentForResult(LocalAlbumFragment.class, bundle, new TopicAlbumResultListener(fragment));
    }

    /** Adds picked images, up to the limit of nine. */
    public static void addImages(TopicPostFragment fragment, ArrayList images) {
        List<UploadRequest> items = fragment.imageAdapter.getItems();
        for (Object image : images) {
            // The limit is checked before each add, so extras are dropped: with seven images and
            // four picked, only the first two are added.
            if (items.size() >= TopicImageAdapter.MAX_COUNT) {
                break;
            }
            // Entries that are not a Uri are parsed from their string form.
            items.add(new UploadRequest(image instanceof Uri ? (Uri) image : Uri.parse(String.valueOf(image))));
        }
        fragment.imageAdapter.notifyDataSetChanged();
        fragment.updateSendState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Camera results are tried first and go through addImages, so the nine-image limit
        // applies; cameraHelper is null until onCreateView, and anything it does not parse goes to
        // super.
        Uri picture = cameraHelper != null ? cameraHelper.parseResult(requestCode, resultCode, data) : null;
        if (picture != null) {
            ArrayList<Uri> images = new ArrayList<Uri>();
            images.add(picture);
            addImages(this, images);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Asks before leaving; TopicMenuClickListener acts on the answer. */
    public static void confirmExit(final TopicPostFragment fragment) {
        // The dialog wraps the alert content in a confirm-style frame with both buttons visible.
        AlertDialogFactory.Builder content = new AlertDialogFactory.Builder(fragment.getActivity());
        content.setMessage(fragment.getString(R.string.sns_topic_post_exit_confirm)).setNegativeVisible(true).setPositiveVisible(true);
        DialogFactory.Builder builder = new DialogFactory.Builder<>(fragment.getActivity());
        builder.content = content.build();
        builder.listener = new TopicMenuClickListener(fragment);
        builder.style = DialogFactory.Style.CONFIRM;
        builder.build().show();
    }

    /** Sends the topic: text or at least one image is needed. */
    public static void publish(TopicPostFragment fragment) {
        // The text is trimmed, so whitespace alone counts as empty.
        String content = fragment.contentEdit.getText().toString().trim();
        List<UploadRequest> images = fragment.imageAdapter.getItems();
        // Empty means blank text and no images; a share-info post may go out empty.
        if (TextUtils.isEmpty(content) && images.isEmpty()
                && fragment.publishType != PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            ToastUtil3.showTextToast(fragment.getString(R.string.sns_topic_post_empty));
            return;
        }
        TopicDraft draft = new TopicDraft();
        draft.type = fragment.publishType;
        draft.content = content;
        // Guild sync maps to targetType 2, otherwise 0.
        draft.targetType = fragment.syncToGuild ? 2 : 0;
        for (UploadRequest image : images) {
            // Images go in grid order as URI strings.
            draft.images.add(image.uri.toString());
        }
        draft.showCoordinate = fragment.locationOn;
        draft.longitude = fragment.longitude;
        draft.latitude = fragment.latitude;
        TopicDraftPublisher.getInstance();
        TopicDraftPublisher.deleteDraft();
        TopicDraftPublisher.startPublish(draft);
        Bundle result = new Bundle();
        // The result is set before finishPage, so the caller learns whether any image is being
        // posted.
        result.putBoolean("is_post_photo", !images.isEmpty());
        fragment.setResultBundle(result);
        fragment.finishPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; the camera helper, arguments and views are set up once and
        // reused afterwards.
        if (rootView == null) {
            context = getActivity();
            cameraHelper = new unnamed.PictureSelector(this, getActivity());
            rootView = inflater.inflate(R.layout.sns_topic_post, container, false);
            Bundle args = getBundleArguments();
            if (args != null) {
                // When the argument is absent, the text-and-photo default stays.
                publishType = args.getInt("feed_publish_type", publishType);
            }
            toolBar = (SubToolBar) findViewById(R.id.cmn_toolbar);
            toolBar.setTitle(getString(R.string.sns_topic_post_title));
            toolBar.setOptionText(getString(R.string.sns_topic_post_send));
            toolBar.setOptionTextVisible(true);
            toolBar.listener = new TopicPostNavHandler(this);
            loginView = findViewById(R.id.tv_login_tip);
            contentEdit = (EditText) findViewById(R.id.et_topic_content);
            contentEdit.addTextChangedListener(new TopicTextWatcher(this));
            inputHelper = new TopicInputHelper(contentEdit);
            imageGrid = (TopicImageGrid) findViewById(R.id.gv_topic_images);
            imageAdapter = new TopicImageAdapter(context);
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setOnItemClickListener(new TopicImageClickListener(this));
            optionCheckBox = (CheckBox) findViewById(R.id.cb_topic_option);
            optionCheckBox.setOnCheckedChangeListener(new TopicCheckedListener(this));
            findViewById(R.id.ll_topic_option).setOnClickListener(new CheckBoxToggleClickListener(this));
            locationIcon = (ImageView) findViewById(R.id.iv_topic_location);
            locationIcon.setOnClickListener(new CoordinateMaskClickListener(this));
            coordinateMask = findViewById(R.id.iv_coordinate_mask);
            // Share-info shows the passed title, hides the image grid and prefills the summary;
            // other types get back the saved draft's text, but not its images.
            if (publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value && args != null) {
                TextView shareTitle = (TextView) findViewById(R.id.tv_share_title);
                shareTitle.setText(args.getString("title"));
                shareTitle.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                contentEdit.setText(args.getString("summary"));
            } else {
                TopicDraft draft = TopicDraftPublisher.loadDraft();
                if (draft != null && draft.content != null) {
                    contentEdit.setText(draft.content);
                }
            }
            // Runs after the prefill, so send is enabled when restored text or a share type is
            // present.
            updateSendState();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void updateSendState() {
        // Does nothing until onCreateView has set the toolbar.
        if (toolBar != null) {
            boolean hasContent = contentEdit.getText().toString().trim().length() > 0 || !imageAdapter.getItems().isEmpty()
                    || publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value;
            // Send is enabled by trimmed text, at least one image, or the share-info type,
            // matching the check in publish.
            toolBar.setOptionTextEnabled(hasContent);
        }
    }

    public void hideKeyboard() {
        // Does nothing before onCreateView creates the helper.
        if (inputHelper != null) {
            inputHelper.hide();
        }
    }

    public void exit() {
        finishPage();
    }

    public void finishPage() {
        // The popup is dismissed first so it does not outlive the page.
        if (popup != null) {
            popup.dismiss();
        }
        popCurrentFragment();
    }
}
