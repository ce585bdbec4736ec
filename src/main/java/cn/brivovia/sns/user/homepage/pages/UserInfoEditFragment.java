/*
 * Fragment for editing the current user's profile: photos, nickname, gender, birthday, area,
 * signature, voice, played games and hobbies. onCreateView takes the home-page info, an edit type
 * and a from-home-page flag from the arguments, then fills the views once. Most edits open a
 * sub-screen or dialog, write the chosen value into a view, and send it to the server through
 * framework messages, combine requests or helper request classes. Each confirmed change is copied
 * back into homePageInfo, and sendEditInfoNotification broadcasts it. View text and tags hold the
 * working state that is read back when saving: UserPhoto on each grid item, UserAddressInfo on the
 * area text, and a HobbyItem on the voice text. The many static accessors let listener classes in
 * another package reach this state.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserAddressInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.library.uilib.generic.CustomListView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserDefaultInfo;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGameInfo;
import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddPhotoClickListener;
import unnamed.AvatarUrlHelper;
import unnamed.BackPressListener;
import unnamed.BirthdayPickerDialog;
import unnamed.BirthdaySelectListener;
import unnamed.CameraUriHelper;
import unnamed.ChoiceMenu;
import unnamed.ChoiceMenuItem;
import unnamed.CombineRequestFactory;
import unnamed.ConfirmDialog;
import unnamed.VoiceClearConfirmListener;
import unnamed.DefaultValueCallback;
import unnamed.DialogManager;
import unnamed.ErrorMessageResolver;
import unnamed.ApiResponse;
import unnamed.GameToggleListener;
import unnamed.PhotoGridLayoutListener;
import unnamed.UserInfoEditHobbyCategoryClickListener;
import unnamed.HobbyItem;
import unnamed.UserInfoEditHobbyTagClickListener;
import unnamed.ImageCropper;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.NickNameRequestListener;
import unnamed.PhotoDragCallback;
import unnamed.PhotoDragListener;
import unnamed.PhotoItemClickListener;
import unnamed.PhotoItemView;
import unnamed.PhotoUploadListener;
import unnamed.PlayGameRequestListener;
import unnamed.PrivacyValueCallback;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.SaveEditInfoRequest;
import unnamed.SexConfirmListener;
import unnamed.StatisticsTracker;
import unnamed.EditTitleListener;
import unnamed.ToastUtil3;
import unnamed.UiHelper;
import unnamed.ViewHelper;
import unnamed.UserNameCheckRequest;
import unnamed.VoiceRecordDialog;
import unnamed.VoiceRequestListener;
import unnamed.VoiceSelectListener;
import unnamed.VoiceUploadRequest;
import unnamed.ViewAlphaHelper;

/**
 * 编辑个人信息
 */
public class UserInfoEditFragment extends BrivoviaBizFragment
        implements View.OnClickListener, RequestManager.RequestListener, PullScrollView.ScrollProgressListener {

    /**
     * The hosting activity, captured in onCreateView, used for dialogs, photo item views and game
     * rows.
     */
    private Context context;
    /**
     * Model being edited and returned to the caller by finishWithResult. After onCreateView it is
     * never null, because a missing argument is replaced with an empty object. The hobby editor
     * may replace the whole object.
     */
    UserHomePageInfo homePageInfo;
    private SubToolBar toolBar;

    private PullScrollView scrollView;
    private ImageView coverImage;
    private LinearLayout photoLayout;
    private DraggableGridView photoGrid;
    private TextView nickNameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView areaText;
    private TextView voiceText;
    private ImageView editIcon;
    private ImageView photoArrow;
    private ImageView voiceArrow;
    private LinearLayout nameLayout;
    private LinearLayout voiceLayout;
    TextView signText;
    private LinearLayout signLayout;
    private LinearLayout playGameLayout;
    private LoadingDialog loadingDialog;
    private ImageOptions.DisplayOptions imageOptions;
    private LinearLayout hobbyContainer;
    /**
     * Total number of tags across all hobby categories, recounted from zero on each bindHobbies
     * call.
     */
    private int hobbyTagCount = 0;
    private CustomListView gameList;
    private GameListAdapter gameAdapter;
    /**
     * Cloned games shown in the game list, so toggling visibility edits these copies and not the
     * lists inside homePageInfo.
     */
    private ArrayList<UserPlayGame> playGames;
    //个人信息编辑类型 0:编辑个人信息 1:编辑头像 2:编辑语音
    private int editType = 0;
    /**
     * Photos in display order. renderPhotoGrid draws at most eight of them, and the photo result
     * listener and sendPhotoListRequest replace the list.
     */
    ArrayList<UserPhoto> photoList = new ArrayList<UserPhoto>();
    private BrivoViaClientApplication app;
    private int photoSpacing;
    /**
     * Scroll distance in pixels at which the toolbar title becomes fully opaque; see
     * onScrollProgress.
     */
    private int scrollThreshold;

    /**
     * 个人相册是否已经改变
     */
    private boolean photosChanged = false;
    /**
     * 页面是否来自用户首页
     */
    private boolean fromHomePage = false;

    /**
     * Drag callback given to the photo grid in onCreateView.
     */
    PhotoDragCallback photoDragCallback = new PhotoDragListener(this);
    private DialogManager dialogHelper;

    /**
     * Attached to the trailing "Add" button that renderPhotoGrid appends when fewer than eight
     * photos are shown.
     */
    private android.view.View.OnClickListener addPhotoClickListener = new AddPhotoClickListener(
            this);

    /**
     * Item click listener for the photo grid. PhotoInfoResultListener reaches this fragment
     * through its editFragment.
     */
    AdapterView.OnItemClickListener photoItemClickListener = new PhotoItemClickListener(
            this);
    /**
     * Static accessors such as this one expose private views and state to the listener classes
     * that drive this screen.
     */
    public static TextView getBirthdayText(UserInfoEditFragment fragment) {
        return fragment.birthdayText;
    }
    /**
     * Compares the trimmed birthday shown on screen with the stored one. It returns false when
     * there is no basic info. A stored null birthday against any shown text, even empty, counts as
     * changed.
     */
    public static boolean isBirthdayChanged(UserInfoEditFragment fragment) {
        boolean hasChanged = false;
        UserInfo userBasicInfo = fragment.homePageInfo.userBasicInfo;
        if (userBasicInfo != null) {
            if (!fragment.getBirthday().equals(
                    userBasicInfo.birthday)) {
                hasChanged = true;
            }
        }
        return hasChanged;
    }
    /**
     * Builds the broadcast payload from homePageInfo, so callers update homePageInfo first. The
     * first photo in the list supplies the photo id and URLs, and the basic info and visibility
     * config supply the rest.
     */
    public static void sendEditInfoNotification(UserInfoEditFragment fragment) {
        UserEditInfo editInfo = new UserEditInfo();
        if (fragment.homePageInfo.userPhotoInfo != null
                && fragment.homePageInfo.userPhotoInfo.userPhotoList
                .size() > 0) {
            UserPhoto userPhoto = fragment.homePageInfo.userPhotoInfo.userPhotoList
                    .get(0);
            editInfo.photoId = userPhoto.id;
            editInfo.photoUrl = userPhoto.photoUrl;
            editInfo.thumbnailsUrl = userPhoto.thumbnailsUrl;
        }
        if (fragment.homePageInfo.userBasicInfo != null) {
            editInfo.userName = fragment.homePageInfo.userBasicInfo.userName;
            editInfo.userNameAuditStatus = fragment.homePageInfo.userBasicInfo.userNameAuditStatus;
            editInfo.sign = fragment.homePageInfo.userBasicInfo.sign;
            editInfo.signAuditStatus = fragment.homePageInfo.userBasicInfo.signAuditStatus;
            editInfo.gender = fragment.homePageInfo.userBasicInfo.gender;
            editInfo.birthday = fragment.homePageInfo.userBasicInfo.birthday;
            editInfo.provinceId = fragment.homePageInfo.userBasicInfo.provinceId;
            editInfo.province = fragment.homePageInfo.userBasicInfo.province;
            editInfo.cityId = fragment.homePageInfo.userBasicInfo.cityId;
            editInfo.city = fragment.homePageInfo.userBasicInfo.city;
        }
        if (fragment.homePageInfo.userHomeConfigInfo != null) {
            editInfo.isVisible = fragment.homePageInfo.userHomeConfigInfo.isVisible;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_user_edit_info", editInfo);
        fragment.sendNotification("im_user_info_edit", bundle);
    }
    public static TextView getNickNameText(UserInfoEditFragment fragment) {
        return fragment.nickNameText;
    }
    public static LoadingDialog getLoadingDialog(UserInfoEditFragment fragment) {
        return fragment.loadingDialog;
    }
    //保存玩过的游戏到服务器
    public static void requestUpdateGames(UserInfoEditFragment fragment) {
        // With no adapter an empty list is sent. Each game becomes {gameId, isVisible} inside
        // "list". A JSON failure is logged and whatever was built so far is still sent.
        UiHelper.showDialogSafely(fragment.loadingDialog);

        ArrayList<UserPlayGame> games = fragment.gameAdapter == null ? new ArrayList<UserPlayGame>()
                : fragment.gameAdapter.getGames();
        JSONObject gameJson = new JSONObject();
        JSONArray gameArray = new JSONArray();
        try {
            for (int i = 0; i < games.size(); i++) {
                JSONObject gameItem = new JSONObject();
                UserPlayGame game = games.get(i);
                gameItem.put("gameId", game.gameId);
                gameItem.put("isVisible", game.isVisible);
                gameArray.put(gameItem);
            }
            gameJson.put("list", gameArray);
        } catch (JSONException e) {
            Logger.logError();
        }
        SaveEditInfoRequest saveGameListRequest = new SaveEditInfoRequest(gameJson);
        saveGameListRequest.execute(new PlayGameRequestListener(fragment));
    }
    public static GameListAdapter getGameAdapter(UserInfoEditFragment fragment) {
        return fragment.gameAdapter;
    }
    public static void reloadGames(UserInfoEditFragment fragment) {
        fragment.loadGameList();
    }
    public static ImageView getPhotoArrow(UserInfoEditFragment fragment) {
        return fragment.photoArrow;
    }
    public static UserVoiceInfo getVoiceInfo(UserInfoEditFragment fragment) {
        return fragment.collectVoiceInfo();
    }
    public static void refreshVoice(UserInfoEditFragment fragment) {
        fragment.bindVoiceView();
    }
    public static void finishFromFragment(UserInfoEditFragment fragment) {
        fragment.finishWithResult();
    }
    /**
     * Sends the category and the whole model to the tag editor. A non-null result replaces
     * homePageInfo with the returned object and rebuilds the hobby rows, while a null result keeps
     * the current model.
     */
    public static void openHobbyEditor(final UserInfoEditFragment fragment,
                                       final UserHobbyCategory item) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("bundle_data", item);
        bundle.putParcelable("user_homepage_info", fragment.homePageInfo);
        fragment.startFragmentForResult(UserInfoEditTagFragment.class, bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (resultData != null) {
                    UserHomePageInfo updatedHomePageInfo = resultData.getParcelable("user_homepage_info");
                    fragment.homePageInfo = updatedHomePageInfo;
                    fragment.bindHobbies(getHomePageInfo(fragment));
                }
            }
        });
    }
    /**
     * Asks for confirmation with the chosen gender shown in red inside the HTML message, which
     * says gender cannot be changed once set. SexConfirmListener receives the selected text to act
     * on.
     */
    public static void confirmSexChange(final UserInfoEditFragment fragment, final String selectedText) {
        StatisticsTracker.getInstance().trackEvent(
                "btn_selectsex",
                "bjzl_jbzl", "", "");
        DialogManager dialog = fragment.dialogHelper;
        Context dialogContext = fragment.context;
        SexConfirmListener confirmListener = new SexConfirmListener(fragment, selectedText);

        dialog.alertDialog = new ConfirmDialog(dialogContext, true);
        dialog.alertDialog.setTitle(dialogContext.getString(R.string.dialog_tip_title));
        String sexColor = "<font color='#ff0000'>";
        String dialogMessage = "性别设置后不能修改哦~"
                + "确定设置为" + sexColor
                + selectedText + "</font>" + "吗？";
        dialog.alertDialog.setMessageHtml(dialogMessage);
        dialog.alertDialog.setCancelText(dialogContext.getString(R.string.account_cancel));
        dialog.alertDialog.setConfirmText(dialogContext.getString(R.string.forum_dialog_ok));
        dialog.alertDialog.listener = confirmListener;
        dialog.alertDialog.showWithOptions(true, false);
    }
    /**
     * true first re-copies photoList from homePageInfo, false draws the current photoList.
     */
    public static void refreshPhotos(UserInfoEditFragment fragment, boolean replaceAllViews) {
        fragment.renderPhotoGrid(replaceAllViews);
    }
    /**
     * Reads the result "code". On failure it shows a toast and rebinds the voice row from
     * homePageInfo, so the display falls back to the stored voice.
     */
    public static boolean isUpdateSuccessful(UserInfoEditFragment fragment, Bundle bundle) {
        int requestCode = bundle.getInt("code");
        if (ApiResponse.isSuccess(requestCode)) {
            return true;
        } else {
            ToastUtil3.showToast(fragment.getString(R.string.sns_user_info_edit_toast_3));
            fragment.bindVoiceView();
        }
        return false;
    }
    public static int getHobbyTagCount(UserInfoEditFragment fragment) {
        return fragment.hobbyTagCount;
    }
    public static UserHomePageInfo getHomePageInfo(UserInfoEditFragment fragment) {
        return fragment.homePageInfo;
    }
    public static boolean isPhotosChanged(UserInfoEditFragment fragment) {
        return fragment.photosChanged;
    }
    /**
     * Always returns true.
     */
    public static boolean markPhotosChanged(UserInfoEditFragment fragment) {
        fragment.photosChanged = true;
        return true;
    }
    public static Context getContext(UserInfoEditFragment fragment) {
        return fragment.context;
    }
    public static DraggableGridView getPhotoGrid(UserInfoEditFragment fragment) {
        return fragment.photoGrid;
    }
    public static LinearLayout getPhotoLayout(UserInfoEditFragment fragment) {
        return fragment.photoLayout;
    }
    public static ImageView getCoverImage(UserInfoEditFragment fragment) {
        return fragment.coverImage;
    }
    public static PullScrollView getScrollView(UserInfoEditFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * After a drag, this moves the cover label to whichever child now sits first and clears it on
     * the rest. With 3 photos plus the add button, child 0 gets the label, children 1 and 2 lose
     * it, and the add button is skipped because it is not a PhotoItemView. With one child or none,
     * nothing changes.
     */
    public static void updateCoverPhotoLabel(UserInfoEditFragment fragment) {
        int childCount = fragment.photoGrid.getChildCount();
        if (childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                View child = fragment.photoGrid.getChildAt(i);
                if (child instanceof PhotoItemView) {
                    PhotoItemView photoItemView = (PhotoItemView) child;
                    if (i == 0) {
                        photoItemView.showLabel = true;
                        photoItemView.label = fragment
                                .getString(R.string.sns_user_info_edit_text);
                    } else {
                        photoItemView.showLabel = false;
                    }
                }
            }
        }
    }
    public static boolean hasPhotoChanges(UserInfoEditFragment fragment) {
        return fragment.isPhotoListChanged();
    }
    /**
     * @description 发送相册编辑请求
     */
    public static void sendPhotoListRequest(final UserInfoEditFragment fragment) {
        // The body follows the grid's current child order, not photoList, so a drag reorder is
        // what gets saved. Children that are not PhotoItemView or carry no UserPhoto tag are
        // skipped. Only the array text is sent, under "photo_list".
        JSONObject photoJson = new JSONObject();
        JSONArray photoArray = new JSONArray();
        try {
            for (int i = 0; i < fragment.photoGrid.getChildCount(); i++) {
                View child = fragment.photoGrid.getChildAt(i);
                if (!(child instanceof PhotoItemView)) {
                    continue;
                }
                if (!(child.getTag() instanceof UserPhoto)) {
                    continue;
                }
                UserPhoto photo = (UserPhoto) child.getTag();
                JSONObject photoItem = new JSONObject();
                photoItem.put("id", photo.id);
                photoItem.put("photoUrl", photo.photoUrl);
                photoItem.put("thumbnailsUrl", photo.thumbnailsUrl);
                photoArray.put(photoItem);
            }
            photoJson.put("list", photoArray);
        } catch (Exception exception) {
            Logger.logError();
        }

        Bundle photoListParams = new Bundle();
        photoListParams.putString("photo_list", photoArray.toString());
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_photo_request", photoListParams, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                // The reply can arrive after the fragment is detached, and then nothing is
                // touched.
                if (!fragment.isAdded() || fragment.getActivity() == null) {
                    return;
                }
                // Needed so the parcelable photo info can be unmarshalled from the reply bundle.
                resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
                UserPhotoInfo userPhotoInfo = resultData.getParcelable("photos");
                if (userPhotoInfo != null) {
                    UserInfoEditFragment.getHomePageInfo(fragment).userPhotoInfo = userPhotoInfo;
                    fragment.photoList = userPhotoInfo.userPhotoList;
                    sendEditInfoNotification(fragment);
                }
                // Redrawing with reload=true copies from homePageInfo. If the reply carried no
                // photos, the grid therefore returns to the last stored list.
                refreshPhotos(fragment, true);
                UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(fragment));
            }
        });
    }

    /**
     * 打开剪切器
     */
    public static void openCropPickerFor(UserInfoEditFragment fragment) {
        fragment.openCropPicker();
    }

    public static UserPhotoInfo getPhotoInfo(UserInfoEditFragment fragment) {
        return fragment.collectPhotoInfo();
    }

    public static ArrayList getPhotoList(UserInfoEditFragment fragment) {
        return fragment.photoList;
    }

    /**
     * Compares the shown voice URL with the stored one. Shown "a" with stored "a" gives false.
     * With no stored voice, an empty shown URL gives false. Every other case gives true.
     */
    public static boolean isVoiceChanged(UserInfoEditFragment fragment) {
        boolean isModify = true;
        UserVoiceInfo editVoiceInfo = fragment.collectVoiceInfo();
        if (fragment.homePageInfo.userVoiceInfo != null) {
            if (editVoiceInfo.url
                    .equals(fragment.homePageInfo.userVoiceInfo.url)) {
                isModify = false;
            }
        } else {
            if (TextUtils.isEmpty(editVoiceInfo.url)) {
                isModify = false;
            }
        }
        return isModify;
    }
    /**
     * @description 保存基本信息
     */
    public static void saveBasicInfo(final UserInfoEditFragment fragment) {
        // Requires basic info to be non-null. The shown area, birthday and gender are written into
        // a copy of it before sending, so the request carries the on-screen values.
        UiHelper.showDialogSafely(fragment.loadingDialog);
        final Bundle infoParams = new Bundle();
        UserAddressInfo address = fragment.getAreaInfo();
        UserInfo editedInfo = copyUserInfo(fragment.homePageInfo.userBasicInfo);
        editedInfo.cityId = address.cityId;
        editedInfo.provinceId = address.provinceId;
        editedInfo.birthday = fragment.getBirthday();
        editedInfo.gender = fragment.getGenderCode();
        infoParams.putParcelable("base_info", editedInfo);

        // On success, the shown gender, birthday and area are copied into homePageInfo and the
        // change is broadcast. On failure, bindBasicInfo redraws the stored values, and
        // showSexPicker reopens the gender menu if gender is still unset or shows a toast
        // otherwise.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_basic_info_request", infoParams, new IResultListener() {
            @Override
            public void onResult(Bundle mResultBundle) {
                // The reply can arrive after the fragment is detached, and then nothing is
                // touched.
                if (!fragment.isAdded() || fragment.getActivity() == null) {
                    return;
                }
                UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(fragment));
                ResultState resultState = mResultBundle
                        .getParcelable("result_state_info");
                boolean isSuccessful = ApiResponse.isSuccess(resultState.code);
                if (isSuccessful) {
                    UserInfoEditFragment.getHomePageInfo(fragment).userBasicInfo.gender = fragment
                            .getGenderCode();
                    UserInfoEditFragment.getHomePageInfo(fragment).userBasicInfo.birthday = fragment
                            .getBirthday();
                    UserInfoEditFragment.getHomePageInfo(fragment).userBasicInfo.province = fragment
                            .getAreaInfo().province;
                    UserInfoEditFragment.getHomePageInfo(fragment).userBasicInfo.provinceId = fragment
                            .getAreaInfo().provinceId;
                    UserInfoEditFragment.getHomePageInfo(fragment).userBasicInfo.city = fragment
                            .getAreaInfo().city;
                    UserInfoEditFragment.getHomePageInfo(fragment).userBasicInfo.cityId = fragment
                            .getAreaInfo().cityId;
                    sendEditInfoNotification(fragment);
                } else {
                    /*
                     * 出错时，恢复个人信息显示
                     */

                    fragment.bindBasicInfo();
                    /**
                     * 如果是设置性别时错误就弹出设置框
                     */
                    fragment.showSexPicker();
                }
            }
        });
    }
    /**
     * Deep-copies a UserInfo through a Parcel round trip, so saveBasicInfo can change the copy
     * while homePageInfo keeps the stored values until the server confirms. The position is reset
     * to 0 before reading, otherwise the read would start past the written data. The parcel is
     * recycled even if reading throws.
     */
    public static UserInfo copyUserInfo(UserInfo source) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(UserInfo.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
    public static View getVoicePlayIcon(UserInfoEditFragment fragment) {
        return fragment.voicePlayIcon;
    }
    public static TextView getVoiceText(UserInfoEditFragment fragment) {
        return fragment.voiceText;
    }
    private View voicePlayIcon;
    /**
     * The action id is 2 when the shown voice URL is empty (no tag, or an empty subtitle) and 1
     * otherwise. The loading dialog is shown here before the request starts.
     */
    public static void requestVoiceUpload(UserInfoEditFragment fragment) {
        UiHelper.showDialogSafely(fragment.loadingDialog);
        UserVoiceInfo voice = fragment.collectVoiceInfo();
        int actionId = TextUtils.isEmpty(voice.url) ? 2 : 1;
        VoiceUploadRequest request = new VoiceUploadRequest(actionId, voice.url);
        request.execute(new VoiceRequestListener(fragment));
    }
    public static TextView getSexText(UserInfoEditFragment fragment) {
        return fragment.sexText;
    }
    public static boolean isFromHomePage(UserInfoEditFragment fragment) {
        return fragment.fromHomePage;
    }

    /**
     * Views are inflated and bound only while contentView is null. A later call reuses the
     * existing view tree and skips all binding, though it still re-reads the arguments into the
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        app = BrivoViaClientApplication.getInstance();
        context = getActivity();
        photoSpacing = getResources().getDimensionPixelSize(
                R.dimen.sns_user_info_edit_6);
        scrollThreshold = getResources().getDimensionPixelSize(
                R.dimen.sns_user_info_edit_7);
        Bundle arguments = getBundleArguments();
        if (arguments != null) {
            homePageInfo = arguments
                    .getParcelable("user_homepage_info");
            // A missing edit_type leaves 0, the plain edit mode; see the switch at the end of this
            // method.
            editType = arguments.getInt("edit_type", 0);
            fromHomePage = arguments.getBoolean("from_USER_HOME_PAGE");
        }

        // An empty model keeps every later field access on homePageInfo from failing on a missing
        // argument.
        if (homePageInfo == null) {
            homePageInfo = new UserHomePageInfo();
        }
        imageOptions = ImageOptionsFactory.getSmallRoundOptions();
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sns_user_info_edit_5,
                    container, false);
            loadingDialog = UiHelper.createLoadingDialog(getActivity(),
                    getString(R.string.forum_please_wait));
            toolBar = (SubToolBar) findViewById(R.id.sub_tool_bar);
            toolBar.setTitle(getString(R.string.sns_user_info_edit_title));
            toolBar.setOptionIcon(R.drawable.sns_user_info_edit_3);
            toolBar.listener = new EditTitleListener(this);
            toolBar.setOptionIconVisible(false);
            // The title and back button start fully transparent and fade in through
            // onScrollProgress.
            setTitleAlpha(0.0F);

            scrollView = (PullScrollView) findViewById(R.id.scroll_view);
            coverImage = (ImageView) findViewById(R.id.image_cover);
            // The cover image is given to the pull scroll view as its header, and scroll progress
            // is reported back to this fragment.
            scrollView.headerView = coverImage;
            scrollView.scrollProgressListener = this;

            photoLayout = (LinearLayout) findViewById(R.id.layout_photo);
            photoGrid = (DraggableGridView) findViewById(R.id.photo_grid);
            photoGrid.parentScrollView = scrollView;
            photoGrid.setDragCallback(this.photoDragCallback);
            photoGrid.itemClickListener = this.photoItemClickListener;

            nickNameText = (TextView) findViewById(R.id.nick_name_text);
            sexText = (TextView) findViewById(R.id.sex_text);
            birthdayText = (TextView) findViewById(R.id.birthday_text);
            areaText = (TextView) findViewById(R.id.area_text);
            voiceText = (TextView) findViewById(R.id.voice_text);
            editIcon = (ImageView) findViewById(R.id.edit_icon);
            voicePlayIcon = findViewById(R.id.voice_play_icon);
            signText = (TextView) findViewById(R.id.sign_text);
            signLayout = (LinearLayout) findViewById(R.id.layout_sign);
            voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);

            gameList = (CustomListView) findViewById(R.id.custom_list_view);
            playGameLayout = (LinearLayout) findViewById(R.id.layout_play_game);

            photoArrow = (ImageView) findViewById(R.id.photo_arrow);
            voiceArrow = (ImageView) findViewById(R.id.voice_arrow);

            hobbyContainer = (LinearLayout) findViewById(R.id.hobbies_list_container);

            nameLayout = (LinearLayout) findViewById(R.id.layout_name);
            nameLayout.setOnClickListener(this);
            findViewById(R.id.sex_layout).setOnClickListener(this);
            findViewById(R.id.birthday_layout).setOnClickListener(this);
            findViewById(R.id.area_layout).setOnClickListener(this);
            findViewById(R.id.voice_layout).setOnClickListener(this);
            findViewById(R.id.layout_sign).setOnClickListener(this);
            editIcon.setOnClickListener(this);

            // This placeholder child does not survive, because renderPhotoGrid, called further
            // down, removes every grid child before drawing.
            TextView xml = new TextView(getActivity());
            xml.setText("Hello");
            photoGrid.addView(xml);

            dialogHelper = new DialogManager();

            if (homePageInfo != null) {
                //绑定基本数据
                UserDefaultInfo defaultInfo = homePageInfo.userDefaultInfo;
                // Defaults are set as hints, so they show only while the matching field has no
                // text.
                if (defaultInfo != null) {
                    nickNameText.setHint(defaultInfo.userName);
                    sexText.setHint(defaultInfo.gender);
                    birthdayText.setHint(defaultInfo.birthday);
                    areaText.setHint(defaultInfo.address);
                    voiceText.setHint(defaultInfo.voice);
                }


                View headerView = findViewById(R.id.header_view);
                ViewTreeObserver headerObserver = headerView.getViewTreeObserver();
                headerObserver.addOnGlobalLayoutListener(new PhotoGridLayoutListener(
                        this, headerView, headerObserver));

                UserHomePageInfo pageInfo = homePageInfo;
                // When the photo section is closed it is hidden. The name row then gets a 48dp top
                // margin, keeping its current width and height.
                if (pageInfo.userPhotoInfo != null && pageInfo.userPhotoInfo.isClosed) {
                    photoLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            nameLayout.getLayoutParams().width, nameLayout
                            .getLayoutParams().height);
                    params.setMargins(0, ToastUtil3.dpToPx(app, 48.0F), 0, 0);
                    nameLayout.setLayoutParams(params);
                }

                // Each closed section in the model hides its row: voice, signature and played
                // games.
                if (pageInfo.userVoiceInfo != null && pageInfo.userVoiceInfo.isClosed) {
                    voiceLayout.setVisibility(View.GONE);
                }

                if (pageInfo.userBasicInfo != null && pageInfo.userBasicInfo.isSignClosed) {
                    signLayout.setVisibility(View.GONE);
                }

                if (pageInfo.userPlayGameInfo != null && pageInfo.userPlayGameInfo.isClosed) {
                    playGameLayout.setVisibility(View.GONE);
                }
                //绑定相册
                if (homePageInfo.userPhotoInfo != null) {
                    // A copy, so reordering or replacing photos on screen does not change the list
                    // inside homePageInfo.
                    photoList = new ArrayList<UserPhoto>(
                            homePageInfo.userPhotoInfo.userPhotoList);
                }
                // false, because photoList was just set from the model above.
                renderPhotoGrid(false);
                bindBasicInfo();
                bindVoiceView();
                loadGameList();
                bindHobbies(homePageInfo);
                // Edit type 1 opens the crop picker at once, 2 opens the voice dialog, and any
                // other value opens nothing.
                switch (editType) {
                    case 1: {
                        openCropPicker();
                        break;
                    }
                    case 2: {
                        showVoicePicker();
                        break;
                    }
                }
                // ADJUST_RESIZE is the default here. The sign and nickname screens switch to
                // ADJUST_NOTHING while they are open and restore it in their callbacks.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                scrollView.smoothScrollTo(0, 0);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 标题文字和返回按钮透明度
     */
    private void setTitleAlpha(float alpha) {
        ViewAlphaHelper.setAlpha(toolBar.titleView, alpha);
        ViewAlphaHelper.setAlpha(toolBar.findViewById(R.id.bar_btn_back), alpha);
    }

    /**
     * Without game info nothing changes, so any existing adapter stays. With it, a new adapter
     * over cloned games replaces the old one.
     */
    private void loadGameList() {
        UserPlayGameInfo playGameInfo = homePageInfo.userPlayGameInfo;
        if (playGameInfo != null && playGameInfo.userPlayGameList != null) {
            playGames = cloneGames(playGameInfo.userPlayGameList);
            gameAdapter = new GameListAdapter(playGames);
            gameList.setAdapter(gameAdapter);
            CustomListView.refresh();
        }
    }

    /**
     * 绑定基本信息
     */
    final void bindBasicInfo() {
        UserInfo userBasicInfo = homePageInfo.userBasicInfo;
        if (userBasicInfo != null) {
            nickNameText.setText(userBasicInfo.userName);
            sexText.setText(userBasicInfo.getUserGender(app));
            birthdayText.setText(userBasicInfo.birthday);
            if (userBasicInfo.getLocationString() != null) {
                areaText.setText(userBasicInfo.getLocationString());
            }
            signText.setText(userBasicInfo.sign);
            UserAddressInfo addressInfo = new UserAddressInfo();
            addressInfo.province = userBasicInfo.province;
            addressInfo.provinceId = userBasicInfo.provinceId;
            addressInfo.city = userBasicInfo.city;
            addressInfo.cityId = userBasicInfo.cityId;
            bindAddress(addressInfo);
        }
    }

    /**
     * The voice URL is kept as the subtitle of a HobbyItem in voiceText's tag, which
     * collectVoiceInfo and showVoicePicker read. With no voice info or an empty URL, the tag is
     * cleared, the play icon hidden and the default hint shown.
     */
    private void bindVoiceView() {
        UserVoiceInfo userVoiceInfo = homePageInfo.userVoiceInfo;
        if (userVoiceInfo != null) {
            if (TextUtils.isEmpty(userVoiceInfo.url)) {
                voicePlayIcon.setVisibility(View.GONE);
                voiceText.setTag(null);
                voiceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                voiceText
                        .setHint(homePageInfo.userDefaultInfo == null ? ""
                                : homePageInfo.userDefaultInfo.voice);
            } else {
                voicePlayIcon.setVisibility(View.VISIBLE);
                voiceText
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.sns_user_info_edit_2, 0, 0, 0);
                voiceText.setHint("");
                HobbyItem hobbyItem = new HobbyItem();
                hobbyItem.subtitle = userVoiceInfo.url;
                voiceText.setTag(hobbyItem);
            }
        } else {
            voicePlayIcon.setVisibility(View.GONE);
            voiceText.setTag(null);
            voiceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            voiceText
                    .setHint(homePageInfo.userDefaultInfo == null ? ""
                            : homePageInfo.userDefaultInfo.voice);
        }
    }

    /**
     * Does nothing once detached. The tag count is reset first, but rows are rebuilt only when
     * categories is non-null. With null categories the old rows stay while the count reads 0.
     */
    private void bindHobbies(UserHomePageInfo pageInfo) {
        if (getActivity() != null) {
            hobbyTagCount = 0;
            if (pageInfo != null && pageInfo.userHobbyCategories != null) {
                hobbyContainer.removeAllViews();
                FragmentActivity activity = getActivity();
                LayoutInflater inflater = LayoutInflater.from(activity);
                ArrayList<UserHobbyCategory> hobbyCategories = pageInfo.userHobbyCategories;
                if (hobbyCategories.size() > 0) {
                    int size = hobbyCategories.size();
                    for (int i = 0; i < size; i++) {
                        UserHobbyCategory category = hobbyCategories.get(i);
                        // Accumulated before the rows are built, so after the loop it equals the
                        // sum of tag counts over all categories.
                        hobbyTagCount += category.categoryTags.size();
                        LinearLayout itemLayout = (LinearLayout) inflater
                                .inflate(R.layout.sns_other_home_page_4, null);
                        ImageView icon = (ImageView) itemLayout
                                .findViewById(R.id.item_hobby_icon);
                        int padding = (int) getResources().getDimension(
                                R.dimen.sns_margin);
                        LinearLayout tagContainer = (LinearLayout) itemLayout
                                .findViewById(R.id.hobbies_layout_container);
                        icon.setImageResource(ViewHelper
                                .getRankBgRes(category.type));
                        // A category without tags shows its name as plain text, and noTag tells
                        // the row's click listener which case it is.
                        boolean noTag = category.categoryTags.size() == 0;
                        if (category.categoryTags.size() == 0) {
                            TextView textView = ViewHelper.createInfoTextView(
                                    category.categoryName, activity);
                            tagContainer.addView(textView);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            NormalTagLayout tagLayout = new NormalTagLayout(
                                    activity, category.type);
                            tagLayout.setLayoutParams(layoutParams);
                            tagLayout.setPadding(0, padding, 0, padding);
                            tagLayout.setTags(category.categoryTags);
                            tagLayout.tagClickListener = new UserInfoEditHobbyTagClickListener(this);
                            tagContainer.addView(tagLayout);
                        }
                        itemLayout
                                .setOnClickListener(new UserInfoEditHobbyCategoryClickListener(
                                        this, category, noTag));
                        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        hobbyContainer.addView(itemLayout);
                        // Dividers go only between rows: 3 categories give 3 rows and 2 dividers.
                        if (i < size - 1) {
                            hobbyContainer.addView(ViewHelper
                                    .createDividerView(activity));
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定地址
     */
    private void bindAddress(UserAddressInfo addressInfo) {
        if (addressInfo != null) {
            String areaInfo = "";
            if (!TextUtils.isEmpty(addressInfo.province)) {
                areaInfo = addressInfo.province;
            }
            if (!TextUtils.isEmpty(addressInfo.city)) {
                areaInfo = areaInfo + " " + addressInfo.city;
            }
            areaText.setText(areaInfo);
            areaText.setTag(addressInfo);
        }
    }

    /**
     * Rebuilds the grid from scratch, drawing at most eight photos, each tagged with its
     * UserPhoto. Ten photos give 8 items and no add button. Three give 3 items plus an "Add"
     * button, and each time that button is drawn a tracking event fires. The first item always
     * carries the cover label.
     */
    private void renderPhotoGrid(boolean reloadInfo) {
        if (reloadInfo && homePageInfo.userPhotoInfo != null) {
            photoList = new ArrayList<UserPhoto>(
                    homePageInfo.userPhotoInfo.userPhotoList);
        }
        photoGrid.removeAllViews();
        int photoSize = 0;
        if (photoList != null && photoList.size() != 0) {
            photoSize = photoList.size();
            if (photoSize > 8) {
                photoSize = 8;
            }
        }
        for (int i = 0; i < photoSize; i++) {
            UserPhoto photo = photoList.get(i);
            PhotoItemView photoItem = new PhotoItemView(context);
            if (i == 0) {
                photoItem.showLabel = true;
                photoItem.label = getString(R.string.sns_user_info_edit_text);
            } else {
                photoItem.showLabel = false;
            }
            photoItem.setTag(photo);
            photoGrid.addView(photoItem);
            String imageUrl = AvatarUrlHelper.getImageUrl(photo.thumbnailsUrl);
            photoItem.loadImage(imageUrl, imageOptions, null);
        }
        if (photoSize < 8) {
            StatisticsTracker.getInstance().trackEvent(
                    "uploadphotoshow",
                    "bjzl_xxz", "", "");
            ImageView addButton = new ImageView(getActivity());
            addButton.setImageResource(R.drawable.sns_user_info_edit);
            addButton.setOnClickListener(addPhotoClickListener);
            addButton.setTag("Add");
            photoGrid.addView(addButton);
        }
    }
    /**
     * 打开剪切器
     */
    private void openCropPicker() {
        StatisticsTracker.getInstance().trackEvent(
                "btn_uploadphoto",
                "bjzl_xxz", "", "");
        Intent intent = new Intent(this.context, CropDialogActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 3);
    }

    /**
     * Each case tracks a click event, then opens the editor for the tapped row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sign: {
                // The trimmed shown signature is passed as the starting text, and soft input is
                // set to ADJUST_NOTHING until the callback restores it.
                String sign = signText.getText().toString().trim();
                StatisticsTracker.getInstance().trackEvent(
                        "btn_sign",
                        "bjzl_jbzl",
                        homePageInfo.userBasicInfo == null
                                || TextUtils
                                .isEmpty(homePageInfo.userBasicInfo.sign) ? "n"
                                : "y", "");
                Bundle bundle = new Bundle();
                bundle.putString("source_sign", sign);
                bundle.putParcelable("user_homepage_info", homePageInfo);
                startFragmentForResult(ChangeSignFragment.class, bundle,
                        new IResultListener() {
                            @Override
                            public void onResult(Bundle resultData) {
                                // Bails out when detached or when there is no basic info to write
                                // into.
                                if (getActivity() == null || UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this) == null
                                        || UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo == null) {
                                    return;
                                }
                                getActivity().getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                // A result stores the trimmed returned signature in the model, and
                                // no request is sent from this callback. A null result puts the
                                // stored signature back on screen.
                                if (resultData != null) {
                                    String text = resultData
                                            .getString("result_sign");
                                    signText.setText(text);
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.sign = UserInfoEditFragment.this
                                            .getSignText();
                                } else {
                                    signText.setText(UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.sign);
                                }
                            }
                        });
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                break;
            }
            // Asks before clearing the voice. VoiceClearConfirmListener handles the confirm
            // button.
            case R.id.edit_icon: {
                DialogManager dialog = this.dialogHelper;
                Context dialogContext = this.context;
                VoiceClearConfirmListener confirmListener = new VoiceClearConfirmListener(this);

                dialog.alertDialog = new ConfirmDialog(dialogContext, true);
                dialog.alertDialog.setTitle(dialogContext.getString(R.string.dialog_tip_title));
                String dialogMessage = dialogContext.getString(R.string.sns_user_info_edit_message);
                dialog.alertDialog.setMessageHtml(dialogMessage);
                dialog.alertDialog.setCancelText(dialogContext.getString(R.string.account_cancel));
                dialog.alertDialog.setConfirmText(dialogContext.getString(R.string.forum_dialog_ok));
                dialog.alertDialog.listener = confirmListener;
                dialog.alertDialog.showWithOptions(true, false);
                break;
            }
            // 修改昵称
            case R.id.layout_name: {
                StatisticsTracker.getInstance().trackEvent(
                        "btn_name",
                        "bjzl_jbzl", "", "");
                if (!this.isAdded()) {
                    return;
                }
                final Bundle bundle = new Bundle();
                bundle.putString("source_nick_name", getNickName());
                // The guild prefix is passed as "source_vest_name", or "" when there is no guild
                // info.
                bundle.putString("source_vest_name",
                        homePageInfo.userGuildInfo == null ? ""
                                : homePageInfo.userGuildInfo.prefix);
                FrameworkFacade.getInstance().getEnvironment()
                        .startDialogFragment(ChangeNickNameFragment.class.getName(), bundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle resultData) {
                                if (!UserInfoEditFragment.this.isAdded() || getActivity() == null || getActivity().getWindow() == null) {
                                    return;
                                }
                                getActivity().getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                getActivity().getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                // The new name is shown first, because submitNickName reads the
                                // name back from the text view and compares it with the stored
                                // one.
                                if (resultData != null) {
                                    String nickName = resultData
                                            .getString("result_nick_name");
                                    getNickNameText(UserInfoEditFragment.this).setText(nickName);
                                    UserInfoEditFragment.this.submitNickName();
                                }
                            }
                        });

                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                break;
            }
            case R.id.sex_layout: {
                StatisticsTracker.getInstance().trackEvent(
                        "btn_sex",
                        "bjzl_jbzl", "", "");
                showSexPicker();
                break;
            }
            case R.id.birthday_layout: {
                StatisticsTracker.getInstance().trackEvent(
                        "btn_birthday",
                        "bjzl_jbzl",
                        homePageInfo.userBasicInfo == null
                                || TextUtils
                                .isEmpty(homePageInfo.userBasicInfo.birthday) ? "n"
                                : "y", "");
                // If the current year is Y, the picker allows January 1 of Y−100 up to now. It
                // preselects the shown birthday parsed as yyyy-MM-dd, or January 1 of Y−20 when
                // none is shown. A parse failure is logged and the dialog opens with the picker's
                // own default. Any other failure is logged and no dialog is shown.
                try {
                    BirthdayPickerDialog dialog = new BirthdayPickerDialog(
                            this.context, homePageInfo.userBasicInfo,
                            new BirthdaySelectListener(this));
                    Calendar todayCalendar = Calendar.getInstance();
                    int minYear = todayCalendar.get(Calendar.YEAR) - 100;
                    Calendar minCalendar = Calendar.getInstance();
                    minCalendar.set(Calendar.YEAR, minYear);
                    minCalendar.set(Calendar.MONTH, 0);
                    minCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    long maxDateTime = todayCalendar.getTime().getTime();
                    dialog.datePicker.setMaxDate(maxDateTime);
                    long minDateTime = minCalendar.getTime().getTime();
                    dialog.datePicker.setMinDate(minDateTime);
                    if (!TextUtils.isEmpty(getBirthday())) {
                        DateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        try {
                            long birthdayTime = dateFormat.parse(
                                    getBirthday()).getTime();
                            dialog.setSelectedDate(birthdayTime);
                        } catch (ParseException e) {
                            Logger.logError();
                        }
                    } else {
                        Calendar dialogCalendar = Calendar.getInstance();
                        int defaultYear = todayCalendar.get(Calendar.YEAR) - 20;
                        dialogCalendar.set(Calendar.YEAR, defaultYear);
                        dialogCalendar.set(Calendar.MONTH, 0);
                        dialogCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        dialog.setSelectedDate(dialogCalendar.getTimeInMillis());
                    }
                    dialog.show();
                } catch (Exception e) {
                    Logger.logError();
                }
                break;
            }
            case R.id.area_layout: {
                StatisticsTracker.getInstance().trackEvent(
                        "btn_area",
                        "bjzl_jbzl",
                        homePageInfo.userBasicInfo == null
                                || TextUtils
                                .isEmpty(homePageInfo.userBasicInfo
                                        .getLocationString()) ? "n" : "y",
                        "");
                Bundle bundle = new Bundle();
                bundle.putParcelable("base_info",
                        homePageInfo.userBasicInfo);
                startFragmentForResult(LocationBizFragment.class, bundle,
                        new IResultListener() {
                            @Override
                            public void onResult(Bundle resultData) {
                                if (resultData == null || getActivity() == null) {
                                    return;
                                }
                                // A null location leaves the old tag in place, so getAreaInfo
                                // still returns the old ids, nothing counts as changed, and no
                                // save is made.
                                UserAddressInfo locationInfo = resultData
                                        .getParcelable("location");
                                bindAddress(locationInfo);
                                if (UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo != null) {
                                    // 是否有修改数据
                                    boolean areaChanged = UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.provinceId != getAreaInfo().provinceId
                                            || UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.cityId != getAreaInfo().cityId;
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.gender = UserInfoEditFragment.this
                                            .getGenderCode();
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.birthday = UserInfoEditFragment.this
                                            .getBirthday();
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.province = UserInfoEditFragment.this
                                            .getAreaInfo().province;
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.provinceId = UserInfoEditFragment.this
                                            .getAreaInfo().provinceId;
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.city = UserInfoEditFragment.this
                                            .getAreaInfo().city;
                                    UserInfoEditFragment.getHomePageInfo(UserInfoEditFragment.this).userBasicInfo.cityId = UserInfoEditFragment.this
                                            .getAreaInfo().cityId;
                                    if (areaChanged) {
                                        saveBasicInfo(UserInfoEditFragment.this);
                                    }
                                }
                            }
                        });
                break;
            }
            case R.id.voice_layout: {
                showVoicePicker();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 保存昵称
     *
     * @return 昵称未修改时返回true
     */
    final boolean submitNickName() {
        boolean success = false;
        // Counts as changed only when basic info exists and the trimmed shown name differs from
        // the stored one.
        boolean nickNameChanged = homePageInfo.userBasicInfo != null ? !getNickName()
                .equals(homePageInfo.userBasicInfo.userName) : false;
        if (nickNameChanged) {
            UiHelper.showDialogSafely(loadingDialog);
            CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
            ArrayList<CombineRequest> combineRequests = new ArrayList<CombineRequest>();
            JSONObject jsonItem = new JSONObject();
            try {
                jsonItem.put("userName", getNickName());
                jsonItem.put("typeId", 1);
            } catch (JSONException e) {
                Logger.logError();
            }
            // One USER_NAME item with typeId 1 is wrapped in a combine request. This fragment
            // receives the reply in onRequestFinished, in the 70004 case.
            CombineRequest userNameRequest = CombineRequestFactory.create(
                    CombineRequestFactory.CombineRequestType.USER_NAME, jsonItem.toString(), null);
            combineRequests.add(userNameRequest);
            combineRequestInfo.combineRequestInfos = combineRequests;
            RequestSender requestSender = RequestSender.getInstance();
            Request dataRequest = RequestFactory.createCombineRequest(combineRequestInfo);
            requestSender.sendRequest(dataRequest, this);
            StatisticsTracker.getInstance().trackAction(
                    "btn_cfmname",
                    "bjzl_jbzl", "y");
        } else {
            StatisticsTracker.getInstance().trackAction(
                    "btn_cfmname",
                    "bjzl_jbzl", "n");
            success = true;
        }
        return success;
    }

    /**
     * Hands the current model back to the opener and closes the page. goBack uses it too, so
     * leaving by back always returns the model.
     */
    private void finishWithResult() {
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("user_homepage_info",
                homePageInfo);
        setResultBundle(resultBundle);
        popSelf();
    }

    /**
     * 选择性别
     */
    final void showSexPicker() {
        if (homePageInfo != null && homePageInfo.userBasicInfo != null) {
            String sex = homePageInfo.userBasicInfo.getUserGender(this.context);
            if (TextUtils.isEmpty(sex)) {
                ArrayList<ChoiceMenuItem> menuItems = new ArrayList<ChoiceMenuItem>();
                ChoiceMenuItem menuItem1 = new ChoiceMenuItem();
                menuItem1.name = this.app.getString(R.string.im_gender_female);
                menuItem1.callback = new DefaultValueCallback(this, menuItem1);

                ChoiceMenuItem menuItem2 = new ChoiceMenuItem();
                menuItem2.name = this.app.getString(R.string.im_gender_male);
                menuItem2.callback = new PrivacyValueCallback(this, menuItem2);

                menuItems.add(menuItem1);
                menuItems.add(menuItem2);
                ChoiceMenu choiceMenu = new ChoiceMenu(context, menuItems);
                if (!getActivity().isFinishing()) {
                    choiceMenu.show();
                }
            } else {
                ToastUtil3.showToastById(R.string.sns_user_info_edit_toast_2);
            }
        }
    }

    private void showVoicePicker() {
        // The tag is the HobbyItem set by bindVoiceView, or null when there is no voice. The
        // tracking value is "y" or "n" to match.
        HobbyItem tagItem = (HobbyItem) this.voiceText.getTag();
        VoiceRecordDialog dialog = new VoiceRecordDialog(this.context, tagItem);
        dialog.resultCallback = new VoiceSelectListener(this);
        dialog.dismissListener = new BackPressListener(this);
        StatisticsTracker.getInstance().trackAction(
                "btn_voice",
                "bjzl_jbzl", tagItem == null ? "n" : "y");
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3: {
                // A cancelled crop does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    StatisticsTracker
                            .getInstance()
                            .trackEvent("photocomplete",
                                    "bjzl_xxz", "", "");
                    Uri uri = CameraUriHelper.getCropUri(this.context);
                    if (uri != null) {
                        UiHelper.showDialogSafely(loadingDialog);
                        ImageCropper imageCropper = new ImageCropper(
                                new PhotoUploadListener(this));
                        // The default upload size is 200×200. A "width" extra makes it square at
                        // that width, so width 640 gives 640×640.
                        int w = 200;
                        int h = 200;
                        if (data != null && data.hasExtra("width")) {
                            w = data.getIntExtra("width", 200);
                            h = w;
                        }
                        imageCropper.uploadImage(uri, 6, w, h, "120,360", "jpg");
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onScrollProgress(int scrollDistance) {
        float alpha = 1.0F;
        if (scrollDistance <= scrollThreshold) {
            alpha = scrollDistance / (1.0F * scrollThreshold);
        }
        setTitleAlpha(alpha);
    }

    /**
     * 检测个人相册是否有变化
     */
    private boolean isPhotoListChanged() {
        boolean isModify = false;
        UserPhotoInfo editPhotoInfo = collectPhotoInfo();
        UserPhotoInfo userPhotoInfoServer = homePageInfo.userPhotoInfo;
        int userPhotoListSize = userPhotoInfoServer == null ? 0
                : userPhotoInfoServer.userPhotoList.size();

        if (editPhotoInfo.userPhotoList.size() != userPhotoListSize
                || (userPhotoListSize == 0 && editPhotoInfo.userPhotoList.size() != 0)) {
            isModify = true;
        } else {
            if (userPhotoInfoServer != null) {
                for (int i = 0; i < editPhotoInfo.userPhotoList.size(); i++) {
                    UserPhoto serverPhoto = userPhotoInfoServer.userPhotoList
                            .get(i);
                    UserPhoto editPhoto = editPhotoInfo.userPhotoList.get(i);
                    try {
                        if (!serverPhoto.id.equals(editPhoto.id)
                                || !serverPhoto.thumbnailsUrl
                                .equals(editPhoto.thumbnailsUrl)) {
                            isModify = true;
                            break;
                        }
                    } catch (Exception e) {
                        isModify = true;
                        break;
                    }
                }
            } else {
                isModify = true;
            }
        }
        return isModify;
    }

    /**
     * 收集相册数据
     */
    private UserPhotoInfo collectPhotoInfo() {
        UserPhotoInfo editPhotoInfo = new UserPhotoInfo();
        editPhotoInfo.userPhotoList = new ArrayList<UserPhoto>();
        for (int i = 0; i < photoGrid.getChildCount(); ++i) {
            View childView = photoGrid.getChildAt(i);
            if (childView == null || !(childView instanceof PhotoItemView)) {
                continue;
            }
            UserPhoto photo = (UserPhoto) childView.getTag();
            if (photo != null) {
                editPhotoInfo.userPhotoList.add(photo);
            }
        }
        return editPhotoInfo;
    }

    private String getNickName() {
        return nickNameText.getText().toString().trim();
    }

    /**
     * The URL stays unset when the voice text has no tag.
     */
    private UserVoiceInfo collectVoiceInfo() {
        UserVoiceInfo voiceInfo = new UserVoiceInfo();
        if (voiceText.getTag() != null) {
            voiceInfo.url = ((HobbyItem) voiceText.getTag()).subtitle;
        }
        return voiceInfo;
    }

    final String getSignText() {
        return signText.getText().toString().trim();
    }

    public final String getBirthday() {
        return birthdayText.getText().toString().trim();
    }

    /**
     * An empty gender gives 2, the female label gives 0, and any other text gives 1.
     */
    final int getGenderCode() {
        String gender = sexText.getText().toString().trim();
        int genderCode = 2;
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals(getString(R.string.im_gender_female))) {
                genderCode = 0;
            } else {
                genderCode = 1;
            }
        }
        return genderCode;
    }

    /**
     * Returns the tag object itself, so changes to the result also change the tag. With no tag, it
     * returns a fresh empty address.
     */
    final UserAddressInfo getAreaInfo() {
        if (areaText.getTag() == null) {
            return new UserAddressInfo();
        }
        return (UserAddressInfo) areaText.getTag();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Only combine requests (70004) are handled. Other request types pass through untouched.
        switch (request.getRequestType()) {
            case 70004: {
                UiHelper.dismissDialogSafely(loadingDialog);
                // Needed so CombineRequestResult items can be unmarshalled from the bundle.
                resultData
                        .setClassLoader(CombineRequestResult.class
                                .getClassLoader());
                ArrayList<CombineRequestResult> results = resultData
                        .getParcelableArrayList("result");
                if (results == null || results.size() == 0) {
                    ToastUtil3.showToastById(R.string.sns_user_info_edit_toast);
                    return;
                } else {
                    for (CombineRequestResult result : results) {
                        // The username item is found by comparing its ordinal text with USER_NAME
                        // minus one. On success the loading dialog is shown again and a
                        // UserNameCheckRequest follows. On failure the resolved message is
                        // toasted, or the server's msg when none resolves.
                        if (result.combineEnumOrdinal
                                .equals(String
                                        .valueOf(CombineRequestFactory.CombineRequestType.USER_NAME - 1))) {
                            if (ApiResponse.isSuccess(result.requestResult.code)) {
                                UiHelper.showDialogSafely(loadingDialog);
                                RequestSender.getInstance().sendRequest(
                                        new UserNameCheckRequest(getNickName()),
                                        new NickNameRequestListener(this));
                            } else {
                                String message = ErrorMessageResolver.resolve(
                                        this.app, result.requestResult.code);
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil3
                                            .showToast(result.requestResult.msg);
                                } else {
                                    ToastUtil3.showToast(message);
                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onRequestError(Request request, Bundle resultData,
                               int serviceType, int responseId, String stateDesc) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Both handled types get the same dismiss and toast. Other types leave any loading dialog
        // on screen.
        switch (request.getRequestType()) {
            case 50060: {
                UiHelper.dismissDialogSafely(loadingDialog);
                ToastUtil3.showToastById(R.string.sns_other_home_page_toast_3);
                break;
            }
            case 70004: {
                UiHelper.dismissDialogSafely(loadingDialog);
                ToastUtil3.showToastById(R.string.sns_other_home_page_toast_3);
                break;
            }
        }

    }

    /**
     * @description 复制游戏列表
     */
    private static ArrayList<UserPlayGame> cloneGames(
            ArrayList<UserPlayGame> source) {
        // Items whose clone fails are logged and dropped, so the copy can be shorter than the
        // source.
        ArrayList<UserPlayGame> target = new ArrayList<UserPlayGame>(
                source.size());
        for (UserPlayGame item : source) {
            try {
                UserPlayGame copyItem = item.clone();
                target.add(copyItem);
            } catch (CloneNotSupportedException e) {
                Logger.logError();
            }
        }
        return target;
    }

    @Override
    public boolean goBack() {
        // Always consumes back, returning the model before closing.
        finishWithResult();
        return true;
    }

    /**
     * Wraps the list it is given, not a copy, so getGames returns the same objects
     * requestUpdateGames serializes. A null list is replaced with an empty one.
     */
    public final class GameListAdapter extends BaseAdapter {
        ArrayList<UserPlayGame> games = new ArrayList<UserPlayGame>();

        GameListAdapter(ArrayList<UserPlayGame> gameList) {
            if (gameList != null) {
                games = gameList;
            }
        }

        public final ArrayList<UserPlayGame> getGames() {
            if (games == null) {
                games = new ArrayList<UserPlayGame>();
            }
            return games;
        }

        @Override
        public final int getCount() {
            return games.size();
        }

        @Override
        public final Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            GameViewHolder holder;
            if (convertView == null) {
                holder = new GameViewHolder();
                convertView = LayoutInflater.from(
                        UserInfoEditFragment.getContext(UserInfoEditFragment.this)).
                        inflate(R.layout.sns_user_info_edit_4, null);
                holder.gameIcon = (RecyclingImageView) convertView
                        .findViewById(R.id.game_icon);
                holder.gameName = (TextView) convertView
                        .findViewById(R.id.game_name);
                holder.visibleToggle = (ToggleButton) convertView
                        .findViewById(R.id.visible_toggle);
                convertView.setTag(holder);
            } else {
                holder = (GameViewHolder) convertView.getTag();
            }
            UserPlayGame game = games.get(position);
            if (game != null) {
                // The new listener is attached before setChecked. A checked-state change caused by
                // reusing a row therefore reaches the listener for the game now shown, not the
                // row's previous game.
                holder.visibleToggle
                        .setOnCheckedChangeListener(new GameToggleListener(this, holder, game));
                String avatarUrl = AvatarUrlHelper.getImageUrl(game.iconUrl);
                holder.gameIcon.loadImage(avatarUrl, imageOptions, null);
                holder.gameName.setText(game.name);
                holder.visibleToggle.setChecked(game.isVisible);
            }
            return convertView;
        }


    }


    /**
     * Caches a game row's icon, name and visibility toggle. getView stores it in the row's tag and
     * reuses it when the row is recycled.
     */
    public static final class GameViewHolder {

        RecyclingImageView gameIcon;
        TextView gameName;
        public ToggleButton visibleToggle;

        GameViewHolder() {
        }

    }
}
