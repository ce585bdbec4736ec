/*
 * Collects an avatar, a nickname and a gender to fill in the user's profile. Starting values come
 * from a parcelable guide-info argument; without it, a blank info with gender 2 (nothing chosen)
 * is used. Three flags, nameValid, avatarValid and genderValid, together decide whether the save
 * button is enabled. Tapping the avatar starts a crop activity, and its result sets avatarUri and
 * the crop side length. Save checks the avatar, the name and the gender in that order, then sends
 * a combined SAVE_PROFILE request. The outside watcher and callback classes reach private state
 * through the static accessors. For example, uploadAvatar either submits the profile at once or
 * crops the new avatar first.
 */
package cn.brivovia.sns.user.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ImageUrlUtil;
import unnamed.AccountUtil;
import unnamed.ImageCropper;
import unnamed.UiHelper;
import unnamed.CameraUriHelper;
import unnamed.ImageOptionsFactory;
import unnamed.ToastUtil;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.CombineRequestFactory;
import unnamed.CombineRequestFactory.CombineRequestType;
import unnamed.StatisticsInit;
import unnamed.StatisticsLogger;
import unnamed.ProfileToolBarListener;
import unnamed.NameTextWatcher;
import unnamed.ProfileSaveCallback;
import unnamed.AvatarCropCallback;
import unnamed.ProfileCombineCallback;

/**
 * 用户信息填充界面，包含头像、性别、名称
 */
public class UserProfileFillFragment extends BrivoviaBizFragment implements View.OnClickListener {

    private NGImageView avatarImage;
    /**
     * Set only through markAvatarChanged. goBack hands it to the caller as the "result" boolean.
     */
    private boolean avatarChanged = false;
    private View clearButton;
    private ClearEditText nameEdit;
    private LinearLayout femaleLayout;
    private LinearLayout maleLayout;
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private TextView femaleText;
    private TextView maleText;
    /**
     * Cleared when the argument already carries gender 0 or 1. Taps on either gender layout are
     * then ignored, so a preset gender cannot be changed here.
     */
    private boolean genderEditable = true;
    private UserProfileGuideInfo guideInfo;
    private SubToolBar toolBar;
    private TextView closeView;
    private View content;
    private Button saveButton;
    /**
     * Comes from the "type" argument. Value 3 hides the content view and every other value hides
     * the toolbar. It is passed to every statistics log.
     */
    private int fromType;

    /**
     * The save button is enabled only while all three of these flags are true. nameValid starts
     * true but is set again from the argument in onCreateView.
     */
    private boolean nameValid = true;
    private boolean avatarValid = false;
    private boolean genderValid = false;
    private LoadingDialog progressDialog;
    /**
     * The crop side length defaults to 200. A "width" extra in the crop result replaces both
     * sides.
     */
    private int avatarWidth = 200;
    private int avatarHeight = 200;

    // Accessors used by the watcher and callback classes
    public static void updateNameValid(UserProfileFillFragment fragment) {
        // Recomputes from the trimmed text, so a name made only of spaces counts as invalid. The
        // null check covers calls made before the view exists.
        if (fragment.nameEdit != null) {
            fragment.nameValid = !TextUtils.isEmpty(fragment.nameEdit.getText().toString().trim());
        }
    }

    public static void updateSaveButton(UserProfileFillFragment fragment) {
        fragment.updateSaveButton();
    }

    /**
     * 头像上传，点击保存，会把用户的信息合并提交上去
     */
    public static void uploadAvatar(UserProfileFillFragment fragment) {
        // Has three outcomes. With an existing custom avatar and no newly picked one, it submits
        // the profile straight away. With a newly picked avatar, it crops that avatar first
        // through AvatarCropCallback. With neither, it does nothing.
        if (!TextUtils.isEmpty(fragment.guideInfo.getCustomAvatar()) && fragment.avatarUri == null) {//没上传头像，直接提交
            fragment.submitProfile();
        } else if (fragment.avatarUri != null) {
            ImageCropper cropper = new ImageCropper(new AvatarCropCallback(fragment));
            cropper.crop(fragment.avatarUri, 6, fragment.avatarWidth, fragment.avatarHeight, "120,360", "jpg");
        }
    }

    public static LoadingDialog getProgressDialog(UserProfileFillFragment fragment) {
        return fragment.progressDialog;
    }

    public static BrivoViaClientApplication getClientApplication(UserProfileFillFragment fragment) {
        return fragment.application;
    }

    public static int getFromType(UserProfileFillFragment fragment) {
        return fragment.fromType;
    }

    public static UserProfileGuideInfo getGuideInfo(UserProfileFillFragment fragment) {
        return fragment.guideInfo;
    }

    public static void submitProfile(UserProfileFillFragment fragment) {
        fragment.submitProfile();
    }

    /**
     * Always returns true.
     */
    public static boolean markAvatarChanged(UserProfileFillFragment fragment) {
        fragment.avatarChanged = true;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading arguments, binding views and registering listeners happen only on the first
        // call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sns_user_profile_fill_5, container, false);
            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                // The Bundle needs the app's class loader to rebuild the custom Parcelable; with
                // the default loader, getParcelable can fail to find the class.
                bundle.setClassLoader(UserProfileGuideInfo.class.getClassLoader());
                guideInfo = bundle.getParcelable("user_guide_profile");
                fromType = bundle.getInt("type");
            }
            // Gender 2 is the "nothing chosen" code that the rest of this class checks for.
            if (guideInfo == null) {
                guideInfo = new UserProfileGuideInfo();
                guideInfo.setGender(2);
            }
            AccountManager.getInstance().getAccount();
            StatisticsInit.init(AccountUtil.getUserId());
            // has is 0 only when avatar and name are both empty and the gender is 2. For example,
            // a name alone already makes it 1, which is logged as "y".
            int has = 0;
            if (TextUtils.isEmpty(guideInfo.getCustomAvatar()) && TextUtils.isEmpty(guideInfo.getUserName())
                    && guideInfo.getGender() == 2) {
                has = 0;
            } else {
                has = 1;
            }
            StatisticsLogger.log("pg_basicinformation", fromType, has == 0 ? "n" : "y");

            toolBar = (SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar);
            toolBar.setTitle(application.getString(R.string.sns_user_profile_fill_title));

            toolBar.listener = new ProfileToolBarListener(this);

            content = findViewInContent(R.id.sns_content);
            if (fromType == 3) {
                content.setVisibility(View.GONE);
            } else {
                toolBar.setVisibility(View.GONE);
            }
            closeView = (TextView) findViewInContent(R.id.sns_close_view);
            avatarImage = (NGImageView) findViewInContent(R.id.sns_avatar_view);
            clearButton = findViewInContent(R.id.sns_clear_button);
            nameEdit = (ClearEditText) findViewInContent(R.id.sns_name_edit);
            femaleLayout = (LinearLayout) findViewInContent(R.id.sns_female_layout);
            femaleIcon = (ImageView) findViewInContent(R.id.sns_female_icon);
            femaleText = (TextView) findViewInContent(R.id.sns_female_text);
            maleLayout = (LinearLayout) findViewInContent(R.id.sns_male_layout);
            maleIcon = (ImageView) findViewInContent(R.id.sns_male_icon);
            maleText = (TextView) findViewInContent(R.id.sns_male_text);
            saveButton = (Button) findViewInContent(R.id.sns_save_button);

            // Created once here. It is shown when save is tapped, and the callbacks reach it
            // through getProgressDialog.
            progressDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.forum_please_wait));

            if (guideInfo != null) {
                if (!TextUtils.isEmpty(guideInfo.getCustomAvatar())) {
                    avatarImage.loadImage(ImageUrlUtil.toAvatarUrl(guideInfo.getCustomAvatar()), ImageOptionsFactory.getRoundedSmallOptions(), null);
                }
                // An avatar already on the server counts as valid, even before the user picks a
                // new one.
                avatarValid = !TextUtils.isEmpty(guideInfo.getCustomAvatar());

                nameEdit.setText(guideInfo.getUserName());
                if (!TextUtils.isEmpty(guideInfo.getUserName())) {
                    // Puts the cursor after the preset name.
                    nameEdit.setSelection(guideInfo.getUserName().length());
                }
                nameValid = !TextUtils.isEmpty(guideInfo.getUserName());

                // A preset gender of 0 or 1 is selected and locked, and selectMale or selectFemale
                // also refreshes the save button. Gender 2 resets both options to their plain look
                // and leaves them open for editing.
                if (guideInfo.getGender() == 0) {
                    selectMale();
                    genderEditable = false;
                    genderValid = true;
                } else if (guideInfo.getGender() == 1) {
                    selectFemale();
                    genderEditable = false;
                    genderValid = true;
                } else if (guideInfo.getGender() == 2) {
                    femaleIcon.setImageResource(R.drawable.sns_user_profile_fill_3);
                    femaleText.setTextColor(application.getResources().getColor(R.color.group_info_label));
                    maleIcon.setImageResource(R.drawable.sns_user_profile_fill);
                    maleText.setTextColor(application.getResources().getColor(R.color.group_info_label));
                    guideInfo.setGender(2);
                    genderValid = false;

                    // The gender 2 branch does not pass through selectMale or selectFemale, so it
                    // refreshes the button itself.
                    updateSaveButton();
                    genderEditable = true;
                    genderValid = false;
                }

            }

            avatarImage.setOnClickListener(this);
            femaleLayout.setOnClickListener(this);
            maleLayout.setOnClickListener(this);
            closeView.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            // Name edits go to NameTextWatcher, which can use the static updateNameValid and
            // updateSaveButton.
            nameEdit.addTextChangedListener(new NameTextWatcher(this));
            clearButton.setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Checks the trimmed name. Its width from AppUtils.getStringWidth must be from 2 to 20
     * inclusive. Each failure shows its own toast and logs its own statistics code: for example,
     * width 1 gives toast_5 and 5500001, and width 21 gives toast_4 and 5500002.
     */
    private boolean validateName() {
        boolean valid = false;
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(application.getString(R.string.sns_user_profile_fill_toast_3), ToastUtil.ToastType.NORMAL);
            StatisticsLogger.log(fromType, 5500000);
        } else if (AppUtils.getStringWidth(name) < 2) {
            ToastUtil.show(application.getString(R.string.sns_user_profile_fill_toast_5), ToastUtil.ToastType.NORMAL);
            StatisticsLogger.log(fromType, 5500001);
        } else if (AppUtils.getStringWidth(name) > 20) {
            ToastUtil.show(application.getString(R.string.sns_user_profile_fill_toast_4), ToastUtil.ToastType.NORMAL);
            StatisticsLogger.log(fromType, 5500002);
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * May run before the save button is bound, so a null button is simply skipped.
     */
    private void updateSaveButton() {
        if (saveButton != null) {
            saveButton.setEnabled(nameValid && avatarValid && genderValid);
        }
    }

    @Override
    public boolean goBack() {
        // Returns whether the avatar changed to the caller before the usual back handling.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", avatarChanged);
        setResultBundle(bundle);
        return super.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: an avatar (newly picked or already present), then a valid
            // name, then gender 0 or 1. The first failure shows its toast and the later checks are
            // skipped. "btn_save" is logged on every tap, whatever the outcome.
            case R.id.sns_save_button:
                boolean avatarOk = true;
                if (avatarUri == null && TextUtils.isEmpty(guideInfo.getCustomAvatar())) {
                    avatarOk = false;
                    ToastUtil.show(application.getString(R.string.sns_user_profile_fill_toast), ToastUtil.ToastType.NORMAL);
                }
                if (avatarOk && validateName()) {
                    boolean genderOK = true;
                    if (guideInfo.getGender() == 0 || guideInfo.getGender() == 1) {
                        genderOK = true;
                    } else {
                        genderOK = false;
                        ToastUtil.show(application.getString(R.string.sns_user_profile_fill_toast_2), ToastUtil.ToastType.NORMAL);
                    }

                    if (genderOK) {
                        if (guideInfo != null) {
                            // Stores the trimmed name in guideInfo before the request is built.
                            // submitProfile later sends guideInfo as a whole, so it must already
                            // hold this name.
                            guideInfo.setUserName(nameEdit.getText().toString().trim());
                        }
                        UiHelper.showDialogSafely(progressDialog);
                        CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
                        ArrayList<CombineRequest> requestLists = new ArrayList<CombineRequest>();
                        // The single sub-request body is {"userName": name, "typeId": 1}.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userName", guideInfo == null ? "" : guideInfo.getUserName());
                            jsonObject.put("typeId", 1);
                        } catch (JSONException e) {
                            Logger.log();
                        }
                        requestLists.add(CombineRequestFactory.create(CombineRequestType.SAVE_PROFILE, jsonObject.toString(), null));
                        combineRequestInfo.combineRequestInfos = requestLists;

                        // ProfileSaveCallback keeps this fragment, so it can reach the dialog and
                        // the static helpers once the response arrives.
                        RequestSender.getInstance().sendRequest(RequestFactory.createCombineRequest(combineRequestInfo),
                                new ProfileSaveCallback(this));
                    }
                }
                StatisticsLogger.log("btn_save", fromType);
                break;
            case R.id.sns_avatar_view:
                // Request code 1 is matched in onActivityResult. The "type" extra of 1 is passed
                // to the crop activity.
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.sns_male_layout:
                // Ignored once the gender has been locked by a preset value.
                if (genderEditable) {
                    selectMale();
                }
                break;
            case R.id.sns_female_layout:
                if (genderEditable) {
                    selectFemale();
                }
                break;
            case R.id.sns_close_view:
                StatisticsLogger.log("btn_closeguild", fromType);
                // Closing goes through onBackPressed, so it follows the same path as the system
                // back key.
                onBackPressed();
                break;
            case R.id.sns_clear_button:
                // Here this button only hides the keyboard.
                UiHelper.hideKeyboard(nameEdit);
                break;
        }

    }

    /**
     * Sends a request with id 10018 to "/combine". Its sub-requests are built by
     * CombineRequestFactory from the current guideInfo, so the name, gender and avatar fields must
     * already be set. combineMode is set to "serial".
     */
    private void submitProfile() {
        RequestSender requestSender = RequestSender.getInstance();

        UserProfileGuideInfo info = guideInfo;
        Request request = new Request(10018);
        request.setRequestPath("/combine");
        CombineRequestInfo combineRequestInfo = CombineRequestFactory.create(info);
        combineRequestInfo.combineMode = "serial";
        request.put("server_request_info", combineRequestInfo);
        requestSender.sendRequest(request, new ProfileCombineCallback(this));
    }

    /**
     * Selects gender code 1. It highlights the female option, resets the male option to its plain
     * look, marks the gender valid and refreshes the save button.
     */
    private void selectFemale() {
        femaleIcon.setImageResource(R.drawable.sns_user_profile_fill_4);
        femaleText.setTextColor(application.getResources().getColor(R.color.sns_user_profile_fill_6));
        maleIcon.setImageResource(R.drawable.sns_user_profile_fill);
        maleText.setTextColor(application.getResources().getColor(R.color.group_info_label));
        guideInfo.setGender(1);
        genderValid = true;
        updateSaveButton();
    }

    /**
     * Mirrors selectFemale but selects gender code 0.
     */
    private void selectMale() {
        femaleIcon.setImageResource(R.drawable.sns_user_profile_fill_3);
        femaleText.setTextColor(application.getResources().getColor(R.color.group_info_label));
        maleIcon.setImageResource(R.drawable.sns_user_profile_fill_2);
        maleText.setTextColor(application.getResources().getColor(R.color.sns_user_profile_fill_6));
        guideInfo.setGender(0);
        genderValid = true;
        updateSaveButton();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The cropped image's Uri is read from
        // CameraUriHelper, not from the returned Intent.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = CameraUriHelper.getResultUri(getActivity());
                    // With no Uri it returns early, so any "width" extra is ignored as well.
                    if (resultUri == null) {
                        return;
                    }
                    // The isAdded check keeps a late result from touching views once the fragment
                    // is detached.
                    if (isAdded() && resultUri != null) {
                        avatarValid = true;
                        updateSaveButton();
                        avatarUri = resultUri;
                        // Uses no-cache options, likely because a new crop can come back under the
                        // same Uri.
                        avatarImage.loadImage(avatarUri.toString(), ImageOptionsFactory.getNoCacheOptions(), null);
                    }
                    if (data != null && data.hasExtra("width")) {
                        // The chained assignment makes the crop square. A missing value falls back
                        // to 200.
                        this.avatarHeight = this.avatarWidth = data.getIntExtra("width", 200);
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard before teardown.
        UiHelper.hideKeyboard(nameEdit);
        super.onDestroy();
    }

    /**
     * Stays null until a crop result arrives. A non-null value tells uploadAvatar and the save
     * check that a new avatar must be uploaded.
     */
    private Uri avatarUri;
}
