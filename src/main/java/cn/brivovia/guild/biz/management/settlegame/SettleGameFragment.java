/*
 * Shows a guild's settled games in a grid, with the guild level and remaining settle slots, and
 * lets the user add games through a picker or remove them in edit mode. reload asks for guild info
 * by message, copies it into guildInfo, refreshes the header, then asks for the guild id and sends
 * the list request. onRequestFinished dispatches responses by request type: 50023 fills the list,
 * 50021 fetches the contribution cost before a paid removal, and 50020 confirms a removal and
 * reloads. selectedPosition carries the tapped cell from the click handler to those later
 * responses. Static helpers expose the toolbar, edit mode and removal to code outside the
 * fragment.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.guild.biz.management.settlegame.model.SettlePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogManager;
import unnamed.GamePickManager;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.RequestSender;
import unnamed.SettleGameAdapter;
import unnamed.SettleGameDialogListener;
import unnamed.SettleGameTopBarListener;
import unnamed.StatBundleHelper;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;

/**
 * 结盟游戏界面
 */
@RegisterNotifications("guild_settle_game_settle_success")
public class SettleGameFragment extends GuildBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, INotify, TouchableGridView.OnBlankAreaTouchListener,
        RequestManager.RequestListener {

    /**
     * Prefix for every Logger.debug line written by the request callbacks.
     */
    private static final String logTag = SettleGameFragment.class.getSimpleName();
    private SubToolBar toolBar;
    private TextView levelText = null;
    private TextView remainCountText = null;
    private TouchableGridView gridView = null;
    /**
     * Also acts as the empty or retry view: its id is handled in onClick, where a click calls
     * reload.
     */
    View loadingView = null;

    /**
     * 结盟游戏弹出框提示
     */
    private DialogManager settleHelper = null;
    /**
     * Built by refreshGameList, which onCreateView always calls. setEditMode, goBack,
     * onItemLongClick and isEditMode read it without a null check, so they rely on that call
     * having run.
     */
    SettleGameAdapter adapter = null;
    /**
     * 消耗战盟贡献值
     */
    private int consumeContribution = -1;
    /**
     * 是否可以删除
     */
    private int canCancel = 0;
    /**
     * 工会信息对象
     */
    GuildInfo guildInfo = null;

    /**
     * After any load, the list ends with one blank GuildGameInfo that the grid shows as the add
     * cell. If the server returns 3 games, the list holds 4 entries and position 3 is the add
     * cell.
     */
    private List<GuildGameInfo> gameList = null;

    /**
     * 当前选中的位置
     */
    public int selectedPosition = -1;

    /**
     * Gives callers outside the fragment the toolbar that onCreateView created, so it is null
     * before the view is built.
     */
    public static SubToolBar getToolBar(SettleGameFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Checks remaining contribution before sending anything, whether or not the removal costs.
     * With contribution 50 and consumeContribution 80, the difference is -30, so a toast shows,
     * the data reloads and no request goes out. Otherwise the guild id is fetched and a 50020
     * request is sent, with the game id read from the adapter at position and isCost sent as 1 or
     * 0. The response arrives in onRequestFinished.
     */
    public static void cancelSettleGame(final SettleGameFragment fragment, final int position, final boolean isCost) {
        if (fragment.guildInfo.contribution - fragment.consumeContribution < 0) {
            ToastUtil3.showToast(R.string.toast_guild_insufficient_contribution_value);
            fragment.reload();
            return;
        }
        fragment.showDefaultLoading();
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result != null) {
                    long guildId = result.getLong("guildId");
                    long gameId = fragment.adapter.getItem(position).gameId;
                    int isCost2 = isCost ? 1 : 0;
                    Request request = new Request(50020);
                    request.setRequestPath("/api/guild.game.mng.cancelSettleGame");
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    request.put("guildId", guildId);
                    request.put("gameId", gameId);
                    request.put("isCost", isCost2);
                    RequestSender.getInstance().sendRequest(request, fragment);
                }
            }
        });
    }

    public static void setFragmentEditMode(SettleGameFragment fragment, boolean b) {
        fragment.setEditMode(b);
    }

    /**
     * Needs the adapter to exist; it is created while the view is built.
     */
    public static boolean isEditMode(SettleGameFragment fragment) {
        return fragment.adapter.editMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated and wired only once. Later calls reuse contentView, so
        // listeners are not added again and the initial requests are not repeated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_guild_settle, container, false);
            levelText = (TextView) findViewInContent(R.id.guild_level_text);
            remainCountText = (TextView) findViewInContent(R.id.guild_remain_count);
            gridView = (TouchableGridView) findViewInContent(R.id.guild_grid_view);
            loadingView = findViewInContent(R.id.loading_view);
            // 初始化结盟游戏工具条
            toolBar = (SubToolBar) findViewInContent(R.id.sub_toolbar);
            toolBar.listener = new SettleGameTopBarListener(this);
            toolBar.setTitle(application.getString(R.string.settle_game));
            toolBar.setMoreVisible(true);
            settleHelper = new DialogManager();
            // guildInfo and gameList are still null here. refreshInfo does nothing, and
            // refreshGameList builds an adapter holding only the placeholder, so the grid shows
            // just the add cell until the list response arrives.
            reload();
            showDefaultLoading();
            refreshInfo();
            refreshGameList();

            findViewInContent(R.id.guild_enter_rank).setOnClickListener(this);
            // Touches on the empty part of the grid end edit mode through onBlankAreaTouch.
            gridView.blankAreaTouchListener = this;
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
            findViewInContent(R.id.guild_level_desc).setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 刷新结盟界面
     */
    final void refreshInfo() {
        // Does nothing until the first successful guild info response has set guildInfo.
        if (guildInfo != null) {
            // A level of 3 is shown as "Lv3".
            levelText.setText(String.format("Lv%d", guildInfo.level));
            // Negative remaining counts are clamped for display: -2 shows as "0". The add cell is
            // enabled only when the count is above 0.
            remainCountText.setText(String.valueOf((guildInfo.getRestSettleGameCount() < 0) ? 0 : guildInfo.getRestSettleGameCount()));
            if (adapter != null) {
                adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0);
            }
        }
    }

    /**
     * 刷新结盟游戏列表
     */
    private void refreshGameList() {
        // With a loaded list, the first call creates the adapter and attaches it to the grid.
        // Later calls hand the list to the existing adapter.
        if (gameList != null) {
            if (adapter == null) {
                adapter = new SettleGameAdapter(gameList, getActivity());
                if (guildInfo != null) {
                    adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0);
                }
                // 去掉按压效果
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(adapter);
            } else {
                adapter.setGameList(gameList);
                if (guildInfo != null) {
                    adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0);
                }
            }
        } else {
            // Only the very first call with no data builds a one-placeholder list. If an adapter
            // already exists and the list is null, nothing changes.
            if (adapter == null) {
                gameList = new ArrayList<>();
                gameList.add(new GuildGameInfo());
                adapter = new SettleGameAdapter(gameList, getActivity());
                // 去掉按压效果
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(adapter);
                if (guildInfo != null) {
                    adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0);
                }
            }
        }
    }

    /**
     * Shows the default loading state, or switches the loading view back on if it is already
     * visible, and then requests fresh guild info.
     */
    private void reload() {
        if (!loadingView.isShown()) {
            showDefaultLoading();
        } else {
            ViewHelper.toggleEmptyView(loadingView, true);
        }
        requestGuildInfo();
    }

    /**
     * 获取公会信息并加载结盟游戏列表
     */
    private void requestGuildInfo() {
        // Loads in two stages: first the guild info by message, then the guild id by a second
        // message, which is used to send the 50023 list request.
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {

            @Override
            public void onResult(Bundle resultBundle) {
                if (null != resultBundle) {
                    boolean loadSuccess = resultBundle.getBoolean("result");
                    GuildInfo info = resultBundle.getParcelable("guild_info");
                    if (loadSuccess) {
                        // 关闭loading 转圈效果
                        hideLoading();
                        ViewHelper.toggleEmptyView(loadingView, false);
                        // A missing record or a guild id of 0 or less counts as having no guild,
                        // so the empty view and a toast are shown instead.
                        if (info != null && info.guildID > 0) {
                            // The existing object is reused and only these fields are copied, so
                            // contribution, which is set from a 50021 response, survives a reload.
                            if (guildInfo == null) {
                                guildInfo = new GuildInfo();
                            }
                            guildInfo.guildID = info.guildID;
                            guildInfo.level = info.level;
                            guildInfo.settleGameLimit = info.settleGameLimit;
                            guildInfo.settleGameCount = info.settleGameCount;
                            guildInfo.unSettleGameCount = info.unSettleGameCount;
                            guildInfo.unSettleGameLimit = info.unSettleGameLimit;
                            refreshInfo();

                            // Loading is shown again while the list request is pending.
                            // onRequestFinished or onRequestError hides it.
                            if (!loadingView.isShown()) {
                                showDefaultLoading();
                            } else {
                                ViewHelper.toggleEmptyView(loadingView, true);
                            }
                            // 获取结盟游戏列表
                            sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                                @Override
                                public void onResult(Bundle result) {
                                    if (result != null) {
                                        long guildId = result.getLong("guildId");
                                        Request request = new Request(50023);
                                        request.setRequestPath("/api/guild.game.mng.settleGameList");
                                        request.setMemoryCacheEnabled(false);
                                        request.setDataCacheEnabled(false);
                                        request.put("guildId", guildId);
                                        RequestSender.getInstance().sendRequest(request, SettleGameFragment.this);
                                    }
                                }
                            });
                        } else {
                            hideLoading();
                            ViewHelper.showEmptyView(loadingView, SettleGameFragment.this);
                            ToastUtil3.showToast(R.string.toast_guild_null);
                        }
                    } else {
                        ViewHelper.toggleEmptyView(loadingView, false);
                        hideLoading();
                        ViewHelper.showEmptyView(loadingView, SettleGameFragment.this);
                        hideLoading();
                    }
                }
            }
        });
    }

    /**
     * The adapter is only redrawn when the mode actually changes.
     */
    private void setEditMode(boolean editMode) {
        if (adapter.editMode != editMode) {
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The last position is always the add cell. With a count of 4, position 3 returns true.
     */
    private static boolean isLastItem(AdapterView<?> container, int position) {
        return position == (container.getCount() - 1);
    }

    /**
     * Creates the dialog helper on demand in case it is needed before onCreateView has made it.
     */
    private DialogManager getSettleHelper() {
        if (settleHelper == null) {
            settleHelper = new DialogManager();
        }
        return settleHelper;
    }

    /**
     * 请求取消结盟游戏
     *
     * @param position
     * @param isCost   是否消耗
     */
    private void requestSettleGame(int position, boolean isCost) {
        SettleGameDialogListener dlg = new SettleGameDialogListener(this, position, isCost);
        GuildGameInfo item = adapter.getItem(position);
        if (item != null) {
            if (isCost) {
                if (consumeContribution != -1) {
                    getSettleHelper().showCancelDialog(getActivity(), dlg, isCost, String.valueOf(consumeContribution), guildInfo.contribution);
                }
            } else {
                getSettleHelper().showCancelDialog(getActivity(), dlg, isCost, item.name, guildInfo.getRestUnSettleGameCount());
            }
        }

    }

    /**
     * Sets up the shared GamePickManager before opening the picker, so the picker reads the guild
     * id and a selection cap equal to the remaining slots. With 2 slots left, at most 2 games can
     * be picked.
     */
    private void openPickGame() {
        if (guildInfo != null) {
            if (guildInfo.getRestSettleGameCount() > 0) {
                GamePickManager pickManager = GamePickManager.getInstance();
                Environment environment = getEnvironment();
                long guildId = guildInfo.guildID;
                int restSettleGameCount = guildInfo.getRestSettleGameCount();
                pickManager.pickDelegate = new SettlePickDelegate();
                pickManager.pickDelegate.maxSelectNum = restSettleGameCount;
                pickManager.pickDelegate.guildId = guildId;
                environment.startFragment(PickGameFragment.class.getName(), null);
            } else {
                ToastUtil3.showToast(R.string.toast_guild_game_settle_amount_limited);
            }

        } else {
            // Guild info has not loaded yet, so it is requested again.
            ToastUtil3.showToast(R.string.toast_load_network_data_error);
            requestGuildInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guild_level_desc:
                // The loading view is cleared before the level description page opens.
                ViewHelper.toggleEmptyView(loadingView, false);
                hideLoading();
                AppUtils.openWindow("common", -1, "/guild/level/desc.html", null);
                break;
            case R.id.loading_view:
                reload();
                break;
        }
        // Any handled click also leaves edit mode.
        setEditMode(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode, tapping a game starts its removal and tapping the add cell leaves edit
        // mode and opens the picker.
        if (adapter.editMode) {
            if (isLastItem(parent, position)) { // 最后一项为添加入口
                setEditMode(false);
                openPickGame();
            } else {
                // Stored because the 50021 and 50020 responses arrive later and need to know which
                // cell was tapped.
                selectedPosition = position;
                if (guildInfo == null) {
                    ToastUtil3.showToast(R.string.toast_guild_null);
                } else if (guildInfo.getRestUnSettleGameCount() <= 0) {
                    showDefaultLoading();
                    sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                        @Override
                        public void onResult(Bundle result) {
                            if (result != null) {
                                long guildId = result.getLong("guildId");
                                // A guild id of -1 is treated as no guild.
                                if (guildId != -1) {
                                    Request request = new Request(50021);
                                    request.setRequestPath("/api/guild.game.getContribution");
                                    request.setMemoryCacheEnabled(false);
                                    request.setDataCacheEnabled(false);
                                    request.put("guildId", guildId);
                                    RequestSender.getInstance().sendRequest(request, SettleGameFragment.this);
                                } else {
                                    ToastUtil3.showToast(R.string.toast_guild_null);
                                }
                            }
                        }
                    });
                } else {
                    requestSettleGame(position, false);
                }
            }
        } else {
            // Outside edit mode, the add cell opens the picker and any other cell opens that
            // game's detail page with a stat bundle.
            if (isLastItem(parent, position)) {
                openPickGame();
            } else {
                if (adapter != null) {
                    GuildGameInfo gInfo = adapter.getItem(position);
                    if (gInfo != null) {
                        startFragment(GameDetailNativePage.class, StatBundleHelper.ofStatWithOpt(gInfo.gameId,
                                GameDetailNativePage.class.getName(),
                                null, "all_rzyx_ghgl", null, null, null));
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on a game toggles edit mode and consumes the event. On the add cell the
        // method returns false, so the event is left unconsumed.
        if (!isLastItem(parent, position)) {
            setEditMode(!adapter.editMode);
            return true;
        }
        return false;
    }

    @Override
    public boolean goBack() {
        boolean ret;
        // Back first leaves edit mode and only navigates once the grid is in normal mode.
        if (adapter.editMode) {
            ret = true;
            setEditMode(false);
        } else {
            ret = super.goBack();
        }
        return ret;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Loading is hidden for every response before it is dispatched by type.
        ViewHelper.toggleEmptyView(loadingView, false);
        hideLoading();
        // The bundle gets a class loader so its Parcelable entries can be read.
        bundle.setClassLoader(GuildInfo.class.getClassLoader());
        bundle.setClassLoader(GuildGameInfo.class.getClassLoader());
        Logger.debug("%s %s", SettleGameFragment.logTag, "onSettledGameListRequestFinished1" + request.toString() + "\n"
                + bundle.toString());
        long code = bundle.getLong("code");
        // Only code 2000000 is handled. Any other code just ends with the loading view hidden.
        if (code == 2000000L) {
            switch (request.getRequestType()) {
                case 50023: {
                    Logger.debug("%s %s", SettleGameFragment.logTag, "onSettledGameListRequestFinished" + request.toString() + "\n"
                            + bundle.toString());
                    hideLoading();
                    ArrayList<GuildGameInfo> lista = bundle
                            .getParcelableArrayList("settleGameList");
                    // The contents are replaced in place, keeping the same list object, and then
                    // the add placeholder is appended again.
                    if (gameList == null) {
                        gameList = new ArrayList<GuildGameInfo>();
                    }
                    gameList.clear();
                    gameList.addAll(lista);
                    Logger.debug("%s %s", SettleGameFragment.logTag,
                            "onSettledGameListRequestFinished....:" + gameList.size());
                    gameList.add(new GuildGameInfo());
                    refreshGameList();
                }
                break;
                case 50021: {
                    // Missing keys fall back to defaults: canCancel 0 blocks the removal, and a
                    // consumeContribution of -1 keeps the paid dialog from opening.
                    canCancel = bundle.getInt("canCancel", 0);
                    consumeContribution = bundle.getInt("consumeContributionCount", -1);
                    guildInfo.contribution = bundle.getInt("remainContributionCount", -1);
                    if (canCancel > 0) {
                        // Uses the position stored when the cell was tapped.
                        requestSettleGame(selectedPosition, true);
                    } else {
                        ToastUtil3.showToast(R.string.toast_guild_not_removal);
                    }
                }
                break;
                case 50020: {
                    // The success toast and the cancel notification fire only while
                    // selectedPosition still lies inside the adapter. The reload runs either way
                    // to refresh counts and the list.
                    if (adapter.getCount() > selectedPosition && selectedPosition >= 0) {
                        ToastUtil3.showToast(R.string.toast_delect_settle_game_success);
                        selectedPosition = -1;
                        sendNotification("guild_settle_game_cancel_success", null);
                    }
                    reload();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int stateCode, int subCode, String msg) {
        Logger.debug("%s %s", SettleGameFragment.logTag, "onSettledGameListRequestFinished11" + request.toString() + "\n"
                + bundle.toString());
        ViewHelper.toggleEmptyView(loadingView, false);
        hideLoading();
        // When the error carries a message, it is shown as a toast and any pending removal
        // position is cleared for the 50021 and 50020 requests. With no message, the empty view is
        // shown instead.
        if (!TextUtils.isEmpty(msg)) {
            switch (request.getRequestType()) {
                case 50023:
                    break;
                case 50021:
                    selectedPosition = -1;
                    break;
                case 50020: {
                    selectedPosition = -1;
                }
                break;
            }
            ToastUtil3.showTextToast(msg);
        } else {
            selectedPosition = -1;
            ViewHelper.showEmptyView(loadingView, this);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the settle success notification named in the class annotation triggers a reload.
        if ("guild_settle_game_settle_success".equals(notification.mId)) {
            reload();
        }

    }

    @Override
    public final void onBlankAreaTouch() {
        setEditMode(false);
    }
}
