/*
 * Shows the groups recommended for one game and lets a logged-in user join one, open its info page
 * or start creating a group. onCreateView reads the game id, game name, biz type and source page
 * from the arguments and sends one GroupListRequest with forced refresh. The callback objects are
 * built with this fragment and reach its loading view, no-data view, list and adapter through the
 * static accessors at the bottom. Every click path first calls checkLogin; when no user is logged
 * in it opens a login prompt instead of acting.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.FloatTipCallback;
import unnamed.GroupListRequest;
import unnamed.GroupListRequestCallback;
import unnamed.LoginRequest;
import unnamed.RecommendGroupAdapter;
import unnamed.RecommendGroupsListener;
import unnamed.StatisticsTracker;
import unnamed.ViewHelper;

public class GamePlayerGroupListFragment extends IMFragmentWrapper implements View.OnClickListener {
    private int gameId;
    private int groupBizType;
    private String gameName;
    private ListView groupListView;
    private View loadingView;
    private View noDataView;
    private TextView createGroupButton;
    private RecommendGroupAdapter adapter;
    /**
     * Starts empty and is replaced as a whole by setGroupInfoList rather than filled in place.
     */
    private List<RecommendGameGroupInfo> groupInfoList = new ArrayList<>();
    private String sourcePage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // All setup, including the network request, runs only while rootView is null, so
        // recreating the view reuses the inflated layout and does not load the list again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.im_group_list_page, null);
            this.initHeaderBar(R.id.im_header_bar, this.getString(R.string.im_game_player_groups));
            this.groupListView = (ListView) this.findView(R.id.im_group_list);
            this.loadingView = this.findView(R.id.loading_view);
            this.noDataView = this.findView(R.id.im_group_list_empty);
            this.createGroupButton = (TextView) this.findView(R.id.im_group_list_create);
            this.createGroupButton.setOnClickListener(this);
            this.setRightButtonText(this.getString(R.string.im_create_group));
            this.adapter = new RecommendGroupAdapter(this.getActivity(), this);
            this.groupListView.setAdapter(this.adapter);
            // "a1" holds the source page, which is passed as the page argument of every statistics
            // call in onClick and onRightButtonClick.
            this.sourcePage = this.getBundleArguments().getString("a1");
            // The loading view is shown and the empty view hidden until the list callback reports
            // a result.
            ViewHelper.toggleEmptyView(this.loadingView, true);
            this.noDataView.setVisibility(View.GONE);
            this.gameId = this.getBundleArguments().getInt("game_id");
            this.gameName = this.getBundleArguments().getString("game_name");
            this.groupBizType = this.getBundleArguments().getInt("type");
            RecommendGroupsListener listener = new RecommendGroupsListener(this);
            // The request is built with forceRefresh set to true; GroupListRequestCallback wraps
            // the RecommendGroupsListener, and both are given this fragment so they can fill the
            // views through the accessors.
            new GroupListRequest(this.gameId, this.groupBizType).setForceRefresh(true)
                    .execute(new GroupListRequestCallback(this, listener));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(final View v) {
        // Shared by the cases below; each case that uses them assigns them first.
        Bundle bundle = null;
        int groupId;
        switch (v.getId()) {
            case R.id.join_button:
                // A missing login returns before super.onClick, so the base class never sees that
                // click; a successful path breaks and then reaches super.onClick at the end.
                if (!checkLogin()) {
                    this.showFloatMessage();
                    return;
                } else {
                    // the clicked view carries a TextView whose tag holds the group id
                    groupId = (Integer) ((TextView) v.getTag()).getTag();
                    StatisticsTracker.getInstance().statWithItem("btn_joingrp", this.sourcePage, "" + this.gameId, String.valueOf(groupId));
                    bundle = new Bundle();
                    // The int id widens to long for "target_id"; the group-chat biz type and both
                    // flags are handed to ChatRedirectFragment as they are.
                    bundle.putLong("target_id", groupId);
                    bundle.putInt("biz_type", ChatConstants.BizType.GroupChat.value);
                    bundle.putBoolean("back_to_home", false);
                    bundle.putBoolean("auto_join_group", true);
                    this.startFragment(ChatRedirectFragment.class, bundle);
                }
                break;
            case R.id.im_group_list_create:
                if (!checkLogin()) {
                    this.showFloatMessage();
                    return;
                } else {
                    // Uses the same statistics key and message bundle as onRightButtonClick, so
                    // this button and the header button start the same create-group flow.
                    StatisticsTracker.getInstance().stat("btn_gotocreategrp", this.sourcePage, "" + this.gameId);
                    bundle = new Bundle();
                    bundle.putBoolean("is_pull_up", false);
                    bundle.putInt("game_id", this.gameId);
                    bundle.putString("game_name", this.gameName);
                    // Creation is not a direct fragment start: it is sent as a framework message
                    // carrying is_pull_up false and the game id and name.
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                    break;
                }
            case R.id.item_layout:
                if (!checkLogin()) {
                    this.showFloatMessage();
                    return;
                } else {
                    // As with the join button, the clicked item must carry a TextView whose tag is
                    // an Integer group id; a tag of another type throws ClassCastException here.
                    groupId = (Integer) ((TextView) v.getTag()).getTag();
                    StatisticsTracker.getInstance().statWithItem("pg_imgrpidx", this.sourcePage, "" + this.gameId, String.valueOf(groupId));
                    bundle = new Bundle();
                    // Opens the group's simple info page with type 1 and a guildId of 0.
                    bundle.putLong("groupId", groupId);
                    bundle.putInt("type", 1);
                    bundle.putLong("guildId", 0L);
                    this.startFragment(GroupInfoSimpleFragment.class, bundle);
                    break;
                }
            default:
                break;
        }
        // Receives every click that was not stopped by a missing login, including ids that no case
        // handles.
        super.onClick(v);
    }

    /**
     * Same create-group path as the im_group_list_create case, but the click is not passed on to
     * super.onClick afterwards.
     */
    @Override
    protected final void onRightButtonClick() {
        if (!checkLogin()) {
            this.showFloatMessage();
            return;
        } else {
            StatisticsTracker.getInstance().stat("btn_gotocreategrp", this.sourcePage, "" + this.gameId);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_pull_up", false);
            bundle.putInt("game_id", this.gameId);
            bundle.putString("game_name", this.gameName);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        }
    }

    @Override
    protected final void onBackButtonClick() {
        super.onBackButtonClick();
    }

    /**
     * Builds a LoginRequest constructed with 1, a prompt from string resources, an empty sub
     * message, source "floatview" and a stat tag, then hands it to LoginManager with a
     * FloatTipCallback tied to this fragment.
     */
    private void showFloatMessage() {
        LoginManager loginManager = LoginManager.getInstance();
        LoginRequest loginRequest = new LoginRequest(1);
        loginRequest.message = appContext.getString(R.string.posts_detail_login_my_threads);
        loginRequest.subMessage = "";
        loginRequest.source = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wjqdltc";
        loginRequest.statInfo = statInfo;
        loginManager.login(new FloatTipCallback(this, loginRequest));
    }

    /**
     * AccountManager is initialized before AccountUtil is asked, so the check never runs ahead of
     * account setup.
     */
    private static boolean checkLogin() {
        AccountManager.getInstance().ensureInitialized();
        return AccountUtil.isLoggedIn();
    }

    // Accessors used by the list loading callbacks.
    public static View getLoadingView(final GamePlayerGroupListFragment fragment) {
        return fragment.loadingView;
    }

    /**
     * Stores the caller's list reference without copying it and returns the same argument.
     */
    public static List setGroupInfoList(final GamePlayerGroupListFragment fragment, final List groupInfoList) {
        fragment.groupInfoList = groupInfoList;
        return groupInfoList;
    }

    public static List getGroupInfoList(final GamePlayerGroupListFragment fragment) {
        return fragment.groupInfoList;
    }

    public static View getNoDataView(final GamePlayerGroupListFragment fragment) {
        return fragment.noDataView;
    }

    public static RecommendGroupAdapter getAdapter(final GamePlayerGroupListFragment fragment) {
        return fragment.adapter;
    }
}
