/*
 * Group recommendation window for the current game. When shown, it first checks the chat
 * preference and hands off to ChatEntryWindow if chat is off. With back navigation it requests
 * recommended groups at once. Otherwise it checks the user's groups, then friends, and asks for
 * recommendations only when both are empty. A non-empty result at either check pushes
 * ChatListWindow instead. The three callback classes read and write this window's package fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ContentWindowD extends ImBaseWindow implements View.OnClickListener {

    private ListView groupListView;
    FloatRecommendGroupAdapter adapter;

    LinearLayout emptyView;
    View loadingView;

    private TextView moreButton;

    private ImageView backButton;
    private View refreshButton;
    /**
     * RecommendBundleCallback replaces this with the list from the response, and the value may be
     * null after that.
     */
    List<RecommendGameGroupInfo> recommendGroups = new ArrayList();
    int gameId;

    TextView titleView;

    private int pageMode;

    boolean hasGroups;
    boolean hasFriends;

    /**
     * Once a "bundle_can_go_back" argument sets this to true, it stays true on later shows,
     * because onShown only clears it in the branch taken when it is already false.
     */
    boolean backNavigation;

    /**
     * Set from "bundle_from_chat_list" when args are given and kept otherwise.
     * RecommendBundleCallback checks it first when choosing its tracking label.
     */
    boolean fromChatList = false;

    public ContentWindowD(WindowContext context, Integer windowId) {
        super(context, windowId);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout windowContentLayout) {
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.window_b5, windowContentLayout,
                true);

        backButton = (ImageView) container.findViewById(R.id.im_title_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.INVISIBLE);

        this.refreshButton = container.findViewById(R.id.im_refresh_btn);
        this.refreshButton.setOnClickListener(this);

        titleView = (TextView) container.findViewById(R.id.im_title_text);
        loadingView = container.findViewById(R.id.loading);

        emptyView = (LinearLayout) container.findViewById(R.id.im_empty);
        emptyView.setVisibility(View.GONE);
        moreButton = (TextView) container.findViewById(R.id.im_create_or_more);
        moreButton.setOnClickListener(this);

        adapter = new FloatRecommendGroupAdapter(holderService, this);
        groupListView = (ListView) container.findViewById(R.id.im_recommend_list);
        groupListView.setAdapter(adapter);

        // Drawable alpha runs from 0 to 255, so 242 leaves the list background slightly
        // translucent.
        container.findViewById(R.id.im_recommend_list).getBackground().setAlpha(242);

        super.onCreateAndAttachView(windowContentLayout);
    }

    @Override
    public boolean onShown(AttachedWindow attachedWindow, Bundle args) {
        SharedPreferences sharedPreferences = holderService.getSharedPreferences("brivovia_floating",
                Context.MODE_MULTI_PROCESS);
        // A missing preference counts as enabled. Only an explicit false, written by the settings
        // window's chat switch, sends the user to ChatEntryWindow.
        boolean isEnabled = sharedPreferences.getBoolean("shared_prefs_chat_state", true);
        if (!isEnabled) {
            ContentWindowManager.getInstance().pushWindow(holderService, windowIndex, ChatEntryWindow.class);
        } else {
            try {
                // Any failure, such as a null or non-numeric gameId, falls back to 0, and that 0
                // is then sent with requests and tracking events.
                gameId = Integer.valueOf(FloatWindowService.gameId);
            } catch (Exception e) {
                gameId = 0;
            }
            // Page mode 1 stays in effect on the group-then-friend path, which reaches
            // loadRecommendGroups through the callbacks. The back path switches to 2 before
            // requesting.
            pageMode = 1;

            if ((args != null && args.getBoolean("bundle_can_go_back")) || backNavigation) {
                backNavigation = true;
                backButton.setVisibility(View.VISIBLE);
                pageMode = 2;
                loadRecommendGroups();
            } else {
                backNavigation = false;
                titleView.setText("");
                adapter.setItems(new ArrayList<RecommendGameGroupInfo>());
                ViewHelper.toggleEmptyView(loadingView, true);
                GroupDataManager.getInstance().loadGroupList(new GroupRecommendGroupListCallback(this), true, true);
                backButton.setVisibility(View.INVISIBLE);
            }
            if (args != null) {
                fromChatList = args.getBoolean("bundle_from_chat_list");
            }
        }
        return super.onShown(attachedWindow, args);
    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }

    final void loadRecommendGroups() {
        ViewHelper.toggleEmptyView(loadingView, true);
        // The fields are copied when the request is built, so the request carries the values
        // current at that moment.
        int gameId = this.gameId;
        int pageMode = this.pageMode;
        RecommendBundleCallback callback = new RecommendBundleCallback(this);
        new GroupListRequest(gameId, pageMode).setForceRefresh(true).execute(new CallbackBridge(this, callback));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_join_btn: {
                // the clicked view's tag is a TextView whose own tag holds the group id
                int groupId = (Integer) ((TextView) v.getTag()).getTag();
                if (!backNavigation) {
                    // Join events carry a different label depending on whether the window was
                    // opened with back navigation, and gameId is sent as text.
                    StatisticsTracker.getInstance().trackEvent("btn_joingrp", "xgj_lt-mr", gameId + "");
                } else {
                    StatisticsTracker.getInstance().trackEvent("btn_joingrp", "xgj_lt-qlb", gameId + "");
                }
                new JoinGroupRequest(groupId, "").execute(new GroupJoinCallback(this, groupId, v));
            }
            break;
            case R.id.im_create_or_more: {
                AccountSession.getInstance().reset();
                AttachedWindow win = getWindowManager().findWindow(windowId);
                // Dialog code 1001 is matched again in onReceiveCommand to start group creation.
                ContentWindowManager.getInstance().showDialog(holderService, win, 1001,
                        holderService.getString(R.string.im_dialog_title_go_to_friend), holderService.getString(R.string.im_dialog_content_go_to_friend), holderService.getString(R.string.im_dialog_btn_go_to_friend));
            }
            break;
            case R.id.im_title_back:
                ContentWindowManager.getInstance().closeWindowWithBackStack(holderService, windowIndex, getClass());
                break;
        }
    }

    @Override
    public boolean onReceiveCommand(int cmd, Bundle bundle) {
        switch (cmd) {
            case 25:
                // Only a command 25 whose bundle carries dialog code 1001, the code used by the
                // more button's dialog, launches the create-group pull-up. The command is always
                // passed on to the superclass as well.
                if (bundle != null && 1001 == bundle.getInt("dialog_dialog_window_code")) {
                    DisplayHelper.launchPullUp(holderService, PullUpParams.Target.create_group, PullUpParams.Action.create, null);
                }
                break;
        }
        return super.onReceiveCommand(cmd, bundle);
    }

}
