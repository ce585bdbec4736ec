/*
 * Shows the guild management panel as a grid of feature tiles and opens the matching management
 * screen when a tile is tapped. onCreateView inflates the layout once and loads four parallel
 * resource arrays of item names, codes, descriptions and colors. applyArguments later filters
 * those codes against the user's Privilege and role types to fill the adapter, so onCreateView
 * must have run first. The static helpers take the fragment as an argument and read or drive its
 * private state for the listener and callback objects. The to-do tile's red point comes from a
 * JSON record in the preference store; refreshRedPoint reads it and opening the tile resets it.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;
import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.SettingsManager;
import unnamed.AccountUtil;
import unnamed.GuildManagerAdapter;
import unnamed.GuildManagerRetryListener;
import unnamed.ToolBarClickListener;
import unnamed.GuildManagerLoginListener;
import unnamed.PasswordStatusCallback;
import unnamed.GuildManagerRequest;
import unnamed.GuildManagerCache;
import unnamed.GuildManagerQuery;
import unnamed.MemberActionHelper;
import unnamed.EventCenter;
import unnamed.ErrorMessageResolver;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.AppUtils;
import unnamed.ToastUtil3;

public class GuildManagerFragment extends GuildBaseFragment implements AdapterView.OnItemClickListener,
        GuildManagerCache.RedPointListener {

    private SubToolBar toolBar;

    private Activity activity;

    private GuildManagerAdapter adapter;
    private GridView gridView;

    /**
     * 用户拥有的应用权限信息，
     * 用于在面板项中过滤出用户拥有的应用权限及信息
     */
    private Privilege privilege;
    private long guildId;

    /**
     * Role codes from the arguments; they are checked with MemberActionHelper.containsAnyRole and
     * passed on to the gift and settings screens.
     */
    private int[] roleTypes;

    /**
     * Parallel arrays: index i of each describes the same panel item, and the order of itemCodes
     * sets the panel order.
     */
    private String[] itemNames;
    private String[] itemCodes;
    private String[] itemDescriptions;
    private String[] itemColors;

    private GuildManagerQuery query;
    private GuildManagerCache cache;

    public GuildManagerFragment() {
    }

    public static long setGuildId(GuildManagerFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    public static void refresh(GuildManagerFragment fragment) {
        fragment.loadData();
    }

    /**
     * Prefers the message resolved from the error code and server text, falling back to a fixed
     * string when that is empty. The state view switches to ERROR in both cases.
     */
    public static void showLoadError(GuildManagerFragment fragment, int code, String message) {
        String errorMsg = ErrorMessageResolver.getErrorMessage(code, message);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil3.showToast(errorMsg);
        } else {
            ToastUtil3.showToastRes(R.string.guild_guild_manager_toast);
        }
        fragment.showState(NGStateView.State.ERROR, null, 0);
    }

    public static SubToolBar getToolBar(GuildManagerFragment fragment) {
        return fragment.toolBar;
    }

    public static long getGuildId(GuildManagerFragment fragment) {
        return fragment.guildId;
    }

    /**
     * Builds a fresh query for the current guild and user and registers the fragment as the
     * cache's red-point listener. It then uses the cached record to decide whether to refetch, so
     * cache must already exist from onCreateView.
     */
    public static void loadPasswordState(GuildManagerFragment fragment) {
        fragment.query = new GuildManagerQuery(fragment.guildId, getUserId());
        GuildManagerCache cache = fragment.cache;
        GuildManagerRequest query = fragment.query;
        cache.listener = fragment;
        String cacheKey = query.getCacheKey();
        PreferenceStore prefs = SettingsManager.getInstance().getPreferenceStore();
        String cacheInfo = prefs.getString(cacheKey, null);
        if (!TextUtils.isEmpty(cacheInfo)) {
            // If the stored text fails to parse, the empty catch swallows the error and neither
            // fetch nor refreshRedPoint runs.
            try {
                JSONObject json = new JSONObject(cacheInfo);
                long lastLocalTime = json.optLong("last_local_time", 0);
                long currentTime = System.currentTimeMillis();
                // last_local_time is in milliseconds. Once more than lastLocalTimeWindow has
                // passed, the cache is refetched; otherwise the stored count is shown at once. For
                // example, with a window of 60000 and a record written 90000 ms ago, fetch runs.
                if (currentTime - lastLocalTime > cache.lastLocalTimeWindow) {
                    cache.fetch(query);
                } else if (cache.listener != null) {
                    cache.listener.refreshRedPoint();
                }
            } catch (JSONException e) {
            }
        } else {
            // No record is stored yet, so the cache is fetched unconditionally.
            cache.fetch(query);
        }

        // The password-status request goes out only when the role types include 9. Both caching
        // flags are turned off, and the reply goes to PasswordStatusCallback.
        if (MemberActionHelper.containsAnyRole(fragment.roleTypes, new int[]{9})) {
            RequestSender sender = RequestSender.getInstance();
            long guildId = fragment.guildId;
            Request request = new Request(50041);
            request.setRequestPath("/api/guild.password.hasSetPassword");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            sender.sendRequest(request, new PasswordStatusCallback(fragment));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views, adapter, resource arrays and cache are built only on the first call; later calls
        // keep the existing contentView and the state already in these fields.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_guild_manager_2, null);
            gridView = (GridView) findViewInContent(R.id.guild_grid_view);
            // The adapter takes the container's context, so container must be non-null on that
            // first call.
            adapter = new GuildManagerAdapter(container.getContext());

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            toolBar = ((SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar));
            toolBar.listener = new ToolBarClickListener(this);
            toolBar.setTitle(application.getString(R.string.guild_guild_manager_title));
            toolBar.setMoreVisible(true);

            NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setRetryListener(new GuildManagerRetryListener(this));
            setStateView(stateView);

            Resources r = getResources();
            itemNames = r.getStringArray(R.array.guild_manager_item_names);
            itemCodes = r.getStringArray(R.array.guild_manager_item_codes);
            itemDescriptions = r.getStringArray(R.array.guild_manager_item_descriptions);
            itemColors = r.getStringArray(R.array.guild_manager_item_colors);

            cache = new GuildManagerCache((byte) 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Loading starts only once the activity is available, so activity is set first.
        loadData();
    }

    private void loadData() {
        showState(NGStateView.State.LOADING, null, 0);
        EventCenter.getInstance().addLoginListener(new GuildManagerLoginListener(this));
    }

    /**
     * Linear search of the user's privilege entries by code, returning the first match. It returns
     * null when there is no privilege, no list or no match. code must be non-null because equals
     * is called on it.
     */
    private PrivilegeInfo findPrivilegeInfo(String code) {
        if (privilege != null && privilege.privilegeInfoList != null) {
            for (PrivilegeInfo info : privilege.privilegeInfoList) {
                if (code.equals(info.code)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * True when the user holds either the member or the gift privilege code; the to-do tile is
     * added to the panel only in that case.
     */
    private boolean hasManagePrivilege() {
        if (privilege != null && privilege.privilegeInfoList != null) {
            for (PrivilegeInfo info : privilege.privilegeInfoList) {
                if (application.getString(R.string.node_type_member).equals(info.code)
                        || application.getString(R.string.node_type_gift).equals(info.code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the tapped tile's code against the string resources in a fixed order and opens the
     * matching fragment with the arguments it needs. Each branch stores a short code in filed for
     * the statistics event sent at the end.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filed = null;
        Bundle args = null;
        // The entry at this position was placed in the adapter by applyArguments.
        PrivilegeInfo info = adapter.getPrivilegeInfo(position);
        // 根据权限码打开对应的管理页面
        if (application.getString(R.string.node_type_member).equals(info.code)) {
            filed = "cygl";
            args = new Bundle();
            args.putBoolean("ismanager", true);
            args.putLong("guildId", guildId);
            startFragment(MemberManagementFragment.class, args);

        } else if (application.getString(R.string.node_type_army_group).equals(info.code)) {
            args = new Bundle();
            args.putParcelable("myPrivilege", privilege);
            startFragment(ArmyGroupListFragment.class, args);

            filed = "jtgl";

        } else if (application.getString(R.string.node_type_gift).equals(info.code)) {
            args = new Bundle();
            args.putParcelable("myPrivilege", privilege);
            args.putIntArray("myRoleTypes", roleTypes);
            startFragment(GiftStorageManagementFragment.class, args);

            filed = "ck";

        } else if (application.getString(R.string.node_type_notice).equals(info.code)) {
            startFragment(GuildNoticeFragment.class);

            filed = "gg";

        } else if (application.getString(R.string.node_type_trumpet).equals(info.code)) {
            startFragment(GuildTrumpetFragment.class);

            filed = "xlb";

        } else if (application.getString(R.string.node_type_settle_game).equals(info.code)) {
            startFragment(SettleGameFragment.class);
            filed = "rzyx";

        } else if (application.getString(R.string.node_type_todo).equals(info.code)) {
            args = new Bundle();
            args.putParcelable("privilege", privilege);
            startFragment(ToDoListFragment.class, args);
            filed = "dbsx";

            // Clears the tile's red point at once, then rewrites the stored record so the count
            // stays cleared after a reload.
            adapter.setRedPoint(info.code, false);
            adapter.notifyDataSetChanged();

            String key = String.valueOf(getUserId());
            String field = "red_point_guild_manager_count";
            String subField = "todo_count";
            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(subField)) {
                // 将todo的count还原为0
                String preferenceStoreKey = GuildManagerCache.getPreferenceStoreKey(field, key);
                PreferenceStore prefs = SettingsManager.getInstance().getPreferenceStore();
                String cacheInfo = prefs.getString(preferenceStoreKey, null);

                if (!TextUtils.isEmpty(cacheInfo)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(cacheInfo);
                        JSONObject todoJson = json.optJSONObject(subField);
                        ToastUtil3.putValue(todoJson, "count", 0);
                        ToastUtil3.putObject(todoJson, "last_click_time", Long.valueOf(System.currentTimeMillis()));
                        boolean todo = GuildManagerCache.isParentTodo(json);
                        ToastUtil3.putValue(json, "parent", todo ? 0 : 1);
                    } catch (JSONException e) {
                    }
                    // json is still null only if the stored text could not be parsed; in that case
                    // the record is removed instead of rewritten.
                    if (json != null) {
                        prefs.putString(preferenceStoreKey, json.toString());
                    } else {
                        prefs.remove(preferenceStoreKey);
                    }
                }
            }

        } else if (application.getString(R.string.node_type_decoration).equals(info.code)) {
            filed = "pbmh";

            // For guildId 42 this gives
            // /guild/home.html?guildId=42&mode=custom&pageType=fullscreen.
            String link = "/guild/home.html?guildId=" + guildId + "&mode=custom&pageType=fullscreen";
            AppUtils.openPage((String) null, (JSONObject) null, link);

        } else if (application.getString(R.string.node_type_setting).equals(info.code)) {
            args = new Bundle();
            args.putLong("guildId", guildId);
            args.putParcelable("myPrivilege", privilege);
            args.putIntArray("myRoleTypes", roleTypes);
            startFragment(GuildSettingFragment.class, args);

            filed = "sz";
        } else {
            // Any unmatched code opens the settings screen with no arguments and leaves filed
            // null.
            startFragment(GuildSettingFragment.class, null);
        }

        StatisticsTracker.getInstance().trackEvent("guildmng", filed, "", "");

    }

    @Override
    public final void refreshRedPoint() {
        String key = "red_point_guild_manager_count";
        String field = "todo_count";
        int count = GuildManagerCache.getRedPointCount(key, String.valueOf(getUserId()), field);
        adapter.setRedPoint(application.getString(R.string.node_type_todo), count > 0);
        adapter.notifyDataSetChanged();
        Logger.debug("GuildManagerPage#onGetRedPointData:" + count);
    }

    private static long getUserId() {
        // checkLogin is called before every uid read in this class.
        AccountManager.getInstance().checkLogin();
        return AccountUtil.getUid();
    }

    /**
     * Reads privilege and role types from the arguments and fills the adapter. The class loader is
     * set first so the Privilege parcelable can be unmarshalled.
     */
    public static void applyArguments(GuildManagerFragment fragment, Bundle arguments) {
        arguments.setClassLoader(Privilege.class.getClassLoader());
        fragment.privilege = (Privilege) arguments.getParcelable("myPrivilege");
        fragment.roleTypes = arguments.getIntArray("myRoleTypes");
        // A user whose roles include 1 but who holds no privilege entries gets the EMPTY state
        // with explanatory text and image, and the adapter is left untouched.
        if (MemberActionHelper.containsAnyRole(fragment.roleTypes, new int[]{1})) {
            if (!(fragment.privilege != null && fragment.privilege.privilegeInfoList != null &&
                    fragment.privilege.privilegeInfoList.size() > 0)) {
                fragment.showState(NGStateView.State.EMPTY, fragment.application
                        .getString(R.string.guild_guild_manager_text), R.drawable.guild_guild_manager);
                return;
            }
        }

        List<PrivilegeInfo> panelItems = new ArrayList<PrivilegeInfo>();
        String privilegeCodeToDo = fragment.application.getString(R.string.node_type_todo);
        for (int i = 0, len = fragment.itemCodes.length; i < len; i++) {
            String code = fragment.itemCodes[i];
            if (privilegeCodeToDo.equals(code)) {
                if (fragment.hasManagePrivilege()) {
                    PrivilegeInfo info = new PrivilegeInfo();
                    info.name = fragment.itemNames[i];
                    info.code = code;
                    panelItems.add(info);
                }
            } else {
                PrivilegeInfo info = fragment.findPrivilegeInfo(code);
                if (info != null) {
                    panelItems.add(info);
                }
            }
        }

        GuildManagerAdapter adapter = fragment.adapter;
        adapter.items = panelItems;
        // redPoints gets one zeroed slot per panel item, so every red point starts off until
        // refreshRedPoint sets one.
        adapter.redPoints = new byte[adapter.items == null ? 0 : adapter.items.size()];
        fragment.adapter.notifyDataSetChanged();
    }
}
