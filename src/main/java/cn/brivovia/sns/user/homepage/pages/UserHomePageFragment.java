/*
 * Shows the signed-in user's page. The views are built once in onCreateView, which then calls
 * loadUserInfo. That sends "get_user_info_request" for the current ucid and, on success, passes
 * the info to applyInfo. applyInfo stores it and calls bindInfo, which fills the texts, rebuilds
 * the photo grid and rebuilds the hobby sections. The contentLoaded and forceReload flags decide
 * whether a later loadUserInfo rebinds the stored info or asks again. Results from the info editor
 * come back through takeEditResult, which replaces the stored info the same way. Static accessors
 * expose the fields to the listener classes the page creates.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserBasicInfo;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import unnamed.AccountUtil;
import unnamed.EditInfoClickListener;
import unnamed.EditModeClickListener;
import unnamed.HobbyCategoryClickListener;
import unnamed.HobbyTagClickListener;
import unnamed.HomePageTitleListener;
import unnamed.MaskLayoutListener;
import unnamed.UserHomePhotoClickListener;
import unnamed.TextInfoCloseListener;

/**
 * The signed-in user's own home page: photos, name, id, location, signature and hobby tags, read
 * through the "get_user_info_request" message, with the way into the info editor.
 */
public class UserHomePageFragment extends BrivoviaBizFragment {
    /**
     * The last info applied. It is what the editor opens on, and what loadUserInfo rebinds when no
     * new request is needed.
     */
    UserHomePageInfo userInfo;
    UserPhotoInfo photoInfo;
    long ucid;
    String province;
    String city;
    int provinceId;
    int cityId;
    /**
     * Read and written only through the static accessors below.
     */
    boolean fromEdit;
    /**
     * When true, loadUserInfo asks again even though content was already loaded. A successful
     * answer resets it to false.
     */
    boolean forceReload;
    boolean contentLoaded;
    /**
     * Total tags over all categories at the last bind; bindHobbies resets it to 0 before counting.
     */
    int tagCount;

    private SubToolBar toolBar;
    private NGStateView stateView;
    private PullScrollView scrollView;
    private MaskFrameLayout maskLayout;
    private DraggableGridView photoGrid;
    private TextView nameText;
    private TextView ucidText;
    private TextView locationText;
    private View locationView;
    private TextView signText;
    private LinearLayout hobbyContainer;
    private TextInfoPanel postPanel;

    /**
     * Plain concatenation: prefix "c" with type 2 gives "c2".
     */
    public static String appendCategoryCode(String prefix, int type) {
        return prefix + type;
    }

    public static UserHomePageInfo getUserInfo(UserHomePageFragment fragment) {
        return fragment.userInfo;
    }

    public static long getUcid(UserHomePageFragment fragment) {
        return fragment.ucid;
    }

    public static UserPhotoInfo getPhotoInfo(UserHomePageFragment fragment) {
        return fragment.photoInfo;
    }

    public static String getProvince(UserHomePageFragment fragment) {
        return fragment.province;
    }

    public static String getCity(UserHomePageFragment fragment) {
        return fragment.city;
    }

    public static int getProvinceId(UserHomePageFragment fragment) {
        return fragment.provinceId;
    }

    public static int getCityId(UserHomePageFragment fragment) {
        return fragment.cityId;
    }

    public static PullScrollView getScrollView(UserHomePageFragment fragment) {
        return fragment.scrollView;
    }

    public static MaskFrameLayout getMaskLayout(UserHomePageFragment fragment) {
        return fragment.maskLayout;
    }

    public static View getLocationView(UserHomePageFragment fragment) {
        return fragment.locationView;
    }

    public static int getTagCount(UserHomePageFragment fragment) {
        return fragment.tagCount;
    }

    public static boolean isEditing(UserHomePageFragment fragment) {
        return fragment.fromEdit;
    }

    public static void setFromEdit(UserHomePageFragment fragment, boolean fromEdit) {
        fragment.fromEdit = fromEdit;
    }

    public static void setForceReload(UserHomePageFragment fragment, boolean forceReload) {
        fragment.forceReload = forceReload;
    }

    /**
     * After this the next loadUserInfo sends a new request instead of rebinding the stored info.
     */
    public static void clearContentLoaded(UserHomePageFragment fragment) {
        fragment.contentLoaded = false;
    }

    /**
     * Goes through loadUserInfo, so it only rebinds the stored info unless contentLoaded was
     * cleared or forceReload was set.
     */
    public static void reloadUserInfo(UserHomePageFragment fragment) {
        fragment.loadUserInfo();
    }

    /** Keeps the given info as the page's info and shows it. */
    public static void applyInfo(UserHomePageFragment fragment, UserHomePageInfo info) {
        // The info is stored before binding, so anything that reads userInfo afterwards, such as
        // the editor, sees the new info.
        fragment.userInfo = info;
        fragment.bindInfo(info);
    }

    /** Shows the given info again, after a location change or the guide mask was closed. */
    public static void refreshInfo(UserHomePageFragment fragment, UserHomePageInfo info) {
        fragment.bindInfo(info);
    }

    /** Loading shows the state view's spinner over the page; otherwise the page content shows. */
    public static void refreshViewState(UserHomePageFragment fragment, boolean loading) {
        // stateView is null until onCreateView has built the views, and then this does nothing.
        if (fragment.stateView != null) {
            fragment.stateView.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) {
                fragment.stateView.setState(NGStateView.ContentState.LOADING);
            }
        }
    }

    /** The view's top inside the scrolled content, so that scrolling there brings it under the bar. */
    public static int computeTopOffset(UserHomePageFragment fragment, View view) {
        // Adds each ancestor's top until the scroll view is reached. A view at top 40 inside a
        // block at top 300 gives 340; with a 96 px tool bar the result is 244. If the scroll view
        // is not an ancestor, the walk goes up to the root. Negative results become 0.
        int top = 0;
        View current = view;
        while (current != null && current != fragment.scrollView) {
            top += current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        int barHeight = fragment.toolBar != null ? fragment.toolBar.getHeight() : 0;
        return Math.max(0, top - barHeight);
    }

    public static void openMyThreads(UserHomePageFragment fragment) {
        if (fragment.ucid > 0L) {
            Bundle args = new Bundle();
            // The id is stored as an int, so only its low 32 bits are passed.
            args.putInt("ucid", (int) fragment.ucid);
            args.putInt("index", 0);
            fragment.startFragment(MyThreadsFragment.class, args);
        }
    }

    /** Opens the info editor on this page's info; its result replaces the info shown here. */
    public static void showHobbyEdit(final UserHomePageFragment fragment, UserHobbyCategory category) {
        // Before the first successful load there is no info to edit, so nothing opens.
        if (fragment.userInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_homepage_info", fragment.userInfo);
        bundle.putParcelable("bundle_data", category);
        // Does the same as EditInfoResultListener: the editor's result goes to takeEditResult.
        fragment.startFragmentForResult(UserInfoEditFragment.class, bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                fragment.takeEditResult(resultData);
            }
        });
    }

    /**
     * Runs the edit button's own click handler with a null view.
     */
    public void editUserInfo() {
        new EditInfoClickListener(this).onClick(null);
    }

    void takeEditResult(Bundle resultData) {
        if (resultData == null) {
            return;
        }
        // The class loader must be set so getParcelable can rebuild the UserHomePageInfo parcel. A
        // result without that info leaves the current page as it is.
        resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
        UserHomePageInfo info = resultData.getParcelable("user_homepage_info");
        if (info != null) {
            applyInfo(this, info);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up only once. When the view is created again, rootView is
        // reused and no new request is sent from here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_user_home_page, container, false);
            // The current account's id is the target of the info request and the user whose
            // threads openMyThreads opens.
            ucid = AccountUtil.getCurrentUcid();
            toolBar = (SubToolBar) findViewById(R.id.cmn_toolbar);
            toolBar.setTitle(getString(R.string.sns_user_home_title));
            toolBar.showShareButton();
            toolBar.listener = new HomePageTitleListener(this);
            stateView = (NGStateView) findViewById(R.id.state_view);
            stateView.setOnRetryClickListener(new EditModeClickListener(this));
            scrollView = (PullScrollView) findViewById(R.id.sv_scroll_view);
            scrollView.headerView = findViewById(R.id.iv_background);
            maskLayout = (MaskFrameLayout) findViewById(R.id.mask_layout);
            maskLayout.dismissListener = new MaskLayoutListener(this);
            photoGrid = (DraggableGridView) findViewById(R.id.gv_photo);
            // The photo grid on this page only shows the photos; they can't be moved or edited
            // here.
            photoGrid.draggable = false;
            photoGrid.editable = false;
            nameText = (TextView) findViewById(R.id.tv_name);
            ucidText = (TextView) findViewById(R.id.tv_ucid);
            locationView = findViewById(R.id.ll_location);
            locationText = (TextView) findViewById(R.id.tv_location);
            signText = (TextView) findViewById(R.id.tv_sign);
            hobbyContainer = (LinearLayout) findViewById(R.id.ll_hobby);
            postPanel = (TextInfoPanel) findViewById(R.id.post_panel);
            postPanel.setTitle(getString(R.string.sns_user_home_posts));
            postPanel.setContentHint(getString(R.string.sns_user_home_posts_hint));
            postPanel.listener = new TextInfoCloseListener(this);
            findViewById(R.id.btn_edit_info).setOnClickListener(new EditInfoClickListener(this));
            loadUserInfo();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadUserInfo() {
        // Already loaded and not forced: the stored info is shown again without a request.
        if (contentLoaded && !forceReload) {
            bindInfo(userInfo);
            return;
        }
        refreshViewState(this, true);
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", ucid);
        bundle.putInt("needRecommendList", 0);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("get_user_info_request", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle msgData) {
                // An answer that arrives after the fragment is detached is dropped. bindInfo needs
                // getActivity and getString.
                if (!isAdded()) {
                    return;
                }
                msgData.setClassLoader(UserHomePageInfo.class.getClassLoader());
                UserHomePageInfo info = msgData.getParcelable("user_home_page_info");
                // Success needs both a missing error code (the -1 default) and an info parcel.
                // With an error code of 500, or no parcel, the state view shows its error state
                // instead.
                if (msgData.getInt("result_failed_error_code", -1) == -1 && info != null) {
                    contentLoaded = true;
                    // The next loadUserInfo rebinds this info unless something forces a reload
                    // again.
                    forceReload = false;
                    refreshViewState(UserHomePageFragment.this, false);
                    applyInfo(UserHomePageFragment.this, info);
                } else {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setState(NGStateView.ContentState.ERROR);
                }
            }
        });
    }

    void bindInfo(UserHomePageInfo info) {
        // A null nameText means onCreateView hasn't built the views yet, so there is nothing to
        // fill.
        if (info == null || nameText == null) {
            return;
        }
        UserBasicInfo basic = info.userBasicInfo;
        if (basic != null) {
            nameText.setText(basic.userName);
            ucidText.setText(getString(R.string.sns_user_home_ucid, basic.ucid));
            signText.setText(basic.sign);
            // Location fields are kept so they can be read through the static accessors.
            province = basic.province;
            city = basic.city;
            provinceId = basic.provinceId;
            cityId = basic.cityId;
            // Province "A" with city "B" gives "A B". A null province with city "B" gives " B",
            // trimmed to "B". Both null give an empty string, and the location row is hidden.
            String location = (province == null ? "" : province) + (city == null ? "" : " " + city);
            locationText.setText(location.trim());
            locationView.setVisibility(TextUtils.isEmpty(location.trim()) ? View.GONE : View.VISIBLE);
        }
        // Replaced even when null, which hides the grid in bindPhotos.
        photoInfo = info.userPhotoInfo;
        bindPhotos();
        bindHobbies(info.userHobbyCategories);
    }

    private void bindPhotos() {
        // Old views are removed first, so binding again doesn't duplicate the photos.
        photoGrid.removeAllViews();
        if (photoInfo == null || photoInfo.userPhotoList == null || photoInfo.userPhotoList.isEmpty()) {
            photoGrid.setVisibility(View.GONE);
            return;
        }
        photoGrid.setVisibility(View.VISIBLE);
        UserHomePhotoClickListener clickListener = new UserHomePhotoClickListener(this);
        for (int i = 0; i < photoInfo.userPhotoList.size(); i++) {
            UserPhoto photo = photoInfo.userPhotoList.get(i);
            ImageView photoView = new ImageView(getActivity());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The photo URL is kept as the view's content description.
            photoView.setContentDescription(photo.photoUrl);
            // Each view carries its list index as a string tag ("2" for the third photo), so one
            // shared listener can serve every photo.
            photoView.setTag(String.valueOf(i));
            photoView.setOnClickListener(clickListener);
            photoGrid.addView(photoView);
        }
    }

    private void bindHobbies(ArrayList<UserHobbyCategory> categories) {
        hobbyContainer.removeAllViews();
        tagCount = 0;
        if (categories == null) {
            return;
        }
        for (UserHobbyCategory category : categories) {
            TextView title = new TextView(getActivity());
            title.setText(category.categoryName);
            // Every category gets a clickable title, even one with no tags.
            title.setOnClickListener(new HobbyCategoryClickListener(this, category, true));
            hobbyContainer.addView(title);
            // categoryTags is read without a null check. Two categories with 3 and 0 tags give
            // tagCount 3, with two titles and one tag layout.
            if (category.categoryTags.size() > 0) {
                tagCount += category.categoryTags.size();
                NormalTagLayout tagLayout = new NormalTagLayout(getActivity(), category.type);
                tagLayout.setTags(category.categoryTags);
                tagLayout.onTagClickListener = new HobbyTagClickListener(this);
                hobbyContainer.addView(tagLayout);
            }
        }
    }
}
