/*
 * Shows the page for a single forum: a header with the forum's logo, name and group title, a
 * thread list in NativeForum, and a toolbar whose opacity starts at zero. onCreateView builds the
 * views once, reads the forum id and sort tag from the "h5Params" JSON argument, asks
 * RequestSender for the forum info, and loads the first page of threads. Forum info arrives in
 * onRequestFinished, which fills the header and toolbar title. The refresh button spins until
 * NativeForum reports back through onRefresh or onRefreshError, or until the info request fails.
 * Static accessors let the OtherForum* listener classes reach this fragment's private state.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import org.json.JSONObject;

import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.Bindable;
import unnamed.Hideable;
import unnamed.MenuConfig;
import unnamed.ActionMenu;
import unnamed.RadiusParams;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ToastUtil3;
import unnamed.ViewAlphaHelper;
import unnamed.OtherForumRetryClickListener;
import unnamed.OtherForumScrollListener;
import unnamed.OtherForumTitleBarListener;
import unnamed.OtherForumMyThreadsNavigator;
import unnamed.OtherForumImageLoadListener;

@RegisterNotifications("forum_re_refresh_data")
public class OtherForumFragment extends ForumBaseFragment implements View.OnClickListener,
        NativeForum.ForumRefreshListener, RequestManager.RequestListener, Bindable, Hideable {

    /**
     * One shared linear interpolator, so the refresh icon turns at a constant speed.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();

    private SubToolBar toolBar;
    private FloatingActionRelativeLayout floatLayout;

    private Animation rotateAnimation;

    /**
     * Default sort tag, used when "h5Params" has no "a1" value or cannot be parsed.
     */
    private String sortType = "bksy_all";

    private NativeForum forumView;

    private RelativeLayout headerLayout;
    private NGImageView headerImage;
    private Button refreshButton;
    private NGImageView iconView;
    private TextView nameText;
    private TextView groupTitleText;

    private NGStateView stateView;

    private boolean refreshDone = false;

    private ForumInfo forumInfo;
    /**
     * Stays 0 when "h5Params" is missing or malformed, and that 0 is then used for both the info
     * request and the thread reload.
     */
    private int fid;
    /**
     * Time of the last new-post click, whether or not the click was acted on.
     */
    private long lastClickTime;
    private ImageOptions.DisplayOptions defaultOptions;
    /**
     * Static, so every instance shares it, and each first-time onCreateView replaces it.
     */
    private static ImageOptions.DisplayOptions logoOptions;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // Clearing first restarts the spin from 0 degrees if it is already running.
                refreshButton.clearAnimation();
                refreshButton.startAnimation(rotateAnimation);
                // Fetches the header info and the thread list together. The spin stops on the
                // list's result (onRefresh or onRefreshError) or on an info request error.
                RequestSender.getInstance().sendRequest(RequestFactory.getForumInfoRequest(fid), this);
                forumView.refresh();
                break;
            case R.id.btn_new_post:
                // Debounce: lastClickTime is updated even when a click is ignored. Clicks at 0,
                // 800 and 1500 ms open the new-thread screen only once, because each later click
                // is less than 1000 ms after the one before it.
                if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
                    forumView.openNewThread();
                }
                lastClickTime = System.currentTimeMillis();
                break;
        }
    }

    public OtherForumFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only while contentView is null. Later calls reuse the existing views
        // and state, and do not request the data again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bbs_other_forum, container, false);
            headerLayout = (RelativeLayout) findView(R.id.forum_header_bg_layout);
            headerImage = (NGImageView) findView(R.id.forum_header_bg_image);
            refreshButton = (Button) findView(R.id.btn_refresh);
            refreshButton.setOnClickListener(this);
            iconView = (NGImageView) findView(R.id.forum_icon);
            nameText = (TextView) findView(R.id.forum_name);
            groupTitleText = (TextView) findView(R.id.forum_group_title);
            floatLayout = (FloatingActionRelativeLayout) findView(R.id.float_layout);
            toolBar = (SubToolBar) findView(R.id.tool_bar);
            toolBar.listener = new OtherForumTitleBarListener(this);
            toolBar.setMoreVisible(true);
            // The toolbar starts fully transparent. Its opacity is later set through
            // applyToolBarAlpha, or to 1 in onRequestError.
            setToolBarAlpha(0);

            stateView = (NGStateView) findView(R.id.list_state_view);
            stateView.setOnRetryClickListener(new OtherForumRetryClickListener(this));
            setStateView(stateView);

            forumView = (NativeForum) findView(R.id.forum_view);
            forumView.listener = this;
            forumView.setEnvironment(FrameworkFacade.getInstance().getEnvironment());
            forumView.attachHeader();

            // Any exception, such as a missing or invalid "h5Params", is swallowed. fid and
            // sortType then keep their defaults and no info request is sent, but the thread list
            // below is still loaded.
            try {
                String arguments = getBundleArguments().getString("h5Params");
                JSONObject obj = new JSONObject(arguments);
                fid = obj.optInt("fid");
                sortType = obj.optString("a1", "bksy_all");
                RequestSender.getInstance().sendRequest(RequestFactory.getForumInfoRequest(fid), this);
            } catch (Exception e) {
            }

            forumView.listStateView = stateView;
            forumView.setPageTag(sortType);
            // Runs whether or not parsing succeeded, and uses the fid read above.
            forumView.reloadThreads(-9999, "TYPE_TYPE_DEFAULT", 0, fid);
            findView(R.id.btn_new_post).setOnClickListener(this);
            // One full turn about the button's center, repeated without end at 1000 ms per turn.
            // The turning only stops through clearAnimation.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(linearInterpolator);
            // Needs forumView to be in place already, because it listens to the list view held
            // inside it.
            floatLayout.setOnScrollListener(forumView.listView.listView, new OtherForumScrollListener(this));
            // This fragment acts as both the config receiver (bindDataSource) and the dismissable
            // for the inherited menu config.
            menuConfig = new MenuConfig();
            menuConfig.configReceiver = this;
            menuConfig.dismissable = this;

            // Holds the fragment's rounded options with all three size arguments at 0. Listener
            // classes read it through getDefaultOptions.
            defaultOptions = ImageOptionsFactory.getSizedRoundedOptions(0, 0, 0);

            ImageOptions.DisplayOptions displayOptions = new ImageOptions.DisplayOptions();
            displayOptions.failResId = R.drawable.default_forum_info;
            displayOptions.emptyResId = R.drawable.default_forum_info;
            displayOptions.cacheOnDisk = true;
            displayOptions.considerExifParams = true;
            // The options are converted to RGB_565 before the scale type and rounded-corner
            // displayer are set on the result, so those settings apply to the converted copy.
            ImageOptions.DisplayOptions configuredOptions = displayOptions.withBitmapConfig(Bitmap.Config.RGB_565);
            configuredOptions.imageScaleType = ImageOptions.ScaleTypeCodes.inSampleInt;
            configuredOptions.displayer = new RadiusParams((int) app.getResources().getDimension(R.dimen.forum_tiezi_stuff_btn_radius));
            logoOptions = configuredOptions;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The static accessors below expose private members to helper classes that receive this
     * fragment.
     */
    public static NativeForum getForumView(OtherForumFragment fragment) {
        return fragment.forumView;
    }

    public static int getFid(OtherForumFragment fragment) {
        return fragment.fid;
    }

    public static NGImageView getHeaderImage(OtherForumFragment fragment) {
        return fragment.headerImage;
    }

    public static ImageOptions.DisplayOptions getDefaultOptions(OtherForumFragment fragment) {
        return fragment.defaultOptions;
    }

    public static void applyToolBarAlpha(OtherForumFragment fragment, float alpha) {
        fragment.setToolBarAlpha(alpha);
    }

    public static BrivoViaClientApplication getGameApp(OtherForumFragment fragment) {
        return fragment.app;
    }

    /**
     * Returns the inherited menuConfig, which is set up in onCreateView.
     */
    public static MenuConfig getRequestSource(OtherForumFragment fragment) {
        return fragment.menuConfig;
    }

    public static SubToolBar getToolBar(OtherForumFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Sets the same alpha on both the toolbar container and its title view.
     */
    private void setToolBarAlpha(float alpha) {
        ViewAlphaHelper.setAlpha(toolBar.container, alpha);
        ViewAlphaHelper.setAlpha(toolBar.titleView, alpha);
    }

    @Override
    public final void onFloatClick() {
        runWhenReady(new OtherForumMyThreadsNavigator(this),
                app.getString(R.string.forum_other), "", "floatview", "");
    }

    @Override
    public void onNotify(Notification notification) {
        // The id is matched against the single notification registered by the class annotation. On
        // a match, the forum info is fetched again for the current fid.
        String id = notification.mId;
        if ("forum_re_refresh_data".equals(id)) {
            RequestSender.getInstance().sendRequest(RequestFactory.getForumInfoRequest(fid), this);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only type 12023 is handled, and only its bundle is read as forum info. Results of any
        // other type are ignored.
        int requestType = request.getRequestType();
        switch (requestType) {
            case 12023:
                // The class loader has to be set so the bundle can rebuild the ForumInfo
                // parcelable under "forum_info_result".
                resultData.setClassLoader(ForumInfo.class.getClassLoader());
                forumInfo = resultData.getParcelable("forum_info_result");
                iconView.loadImage(forumInfo.logoUrl, logoOptions,
                        new OtherForumImageLoadListener(this));
                nameText.setText(forumInfo.name);
                groupTitleText.setText(forumInfo.groupTitle);
                toolBar.setTitle(forumInfo.name);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String msgDesc) {
        // On any failed request, the toolbar becomes fully opaque and the refresh spin stops. The
        // header fields keep their current contents.
        setToolBarAlpha(1);
        refreshButton.clearAnimation();
    }


    @Override
    public final void bindDataSource(MenuConfig menuConfig) {
        ActionMenu.openMessageList(menuConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRefresh(String extraData) {
        // Both known extras stop the spin and set refreshDone, but only "refresh_show_toast" shows
        // the success toast. Other values change nothing.
        if ("refresh_show_toast".equals(extraData)) {
            ToastUtil3.showToast(R.string.common_refresh_success);
            refreshDone = true;
            refreshButton.clearAnimation();
        } else if ("refresh_normal".equals(extraData)) {
            refreshDone = true;
            refreshButton.clearAnimation();
        }
    }

    @Override
    public final void onRefreshError(String extraData) {
        // The reverse of onRefresh: here only "refresh_normal" shows the failure toast, while both
        // extras stop the spin.
        if ("refresh_show_toast".equals(extraData)) {
            refreshButton.clearAnimation();
        } else if ("refresh_normal".equals(extraData)) {
            ToastUtil3.showToast(R.string.common_refresh_fail);
            refreshButton.clearAnimation();
        }
    }
}
