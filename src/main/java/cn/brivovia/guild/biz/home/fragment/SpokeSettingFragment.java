/*
 * Shows a guild member list in a grid and lets the user edit it, in one of two modes read from the
 * h5Params JSON: type 1 lists spokesmen as Spoke items, and any other type lists a module's
 * exhibit members as Star items. onCreateView parses the mode, sends the list and limit requests,
 * and binds an adapter to the grid. Each successful list response rebuilds the backing list with
 * an empty placeholder appended, so the grid's last cell is always the add item. Picker results
 * and results of type 51002 or 51007 set spokeChanged or starChanged and reload the list. goBack
 * reads those flags to broadcast a change notification when the user leaves.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.home.modle.Spoke;
import cn.brivovia.guild.biz.home.modle.Star;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DialogManager;
import unnamed.SpokeAdapter;
import unnamed.StarAdapter;
import unnamed.SpokeSettingItemClickListener;
import unnamed.SpokeSettingTitleBarListener;
import unnamed.SpokeSettingRemoveSpokeListener;
import unnamed.SpokeSettingRemoveCustomListener;
import unnamed.ErrorMessageResolver;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ConfirmDialog;
import unnamed.AppUtils;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;

/**
 * The fragment is its own click, long-click, edit and request listener, so every network result
 * comes back to onRequestFinished or onRequestError and is routed by request type.
 */
public class SpokeSettingFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TouchableGridView.OnEditListener, RequestManager.RequestListener {
    private TouchableGridView gridView = null;
    private View loadingView = null;
    private DialogManager dialog = null;
    private SubToolBar toolBar;
    private SpokeAdapter spokeAdapter;
    private StarAdapter starAdapter;
    /**
     * The limit counts real entries only, not the placeholder; it stays at 20 until a 51005
     * response replaces it.
     */
    private int spokeLimit = 20;
    private int starLimit = 20;
    private GuildInfo guildInfo = null;
    /**
     * Once loaded, the last element is always an empty placeholder, so the real count is size() -
     * 1.
     */
    private List<Spoke> spokes = null;
    private List<Star> stars = null;
    /**
     * 1 selects the spoke mode; every other value selects the star mode, and each mode-dependent
     * branch below tests only for 1 or 2.
     */
    private int moduleType;
    long guildId;
    long moduleId;
    /**
     * Kept unchanged so goBack can send the same JSON back with the change notification.
     */
    String paramsJson;
    /**
     * Set by a picker result or a 51002 success and never cleared here, so leaving after any
     * change fires one notification.
     */
    boolean spokeChanged;
    boolean starChanged;
    /**
     * Handles grid taps in the star mode; onItemClick handles them in the spoke mode.
     */
    private AdapterView.OnItemClickListener starItemClickListener = new SpokeSettingItemClickListener(this);
    /**
     * Index of the member whose removal is being confirmed, or -1 for none; remove success and
     * error paths reset it to -1.
     */
    public int selectedPosition = -1;

    /**
     * The static methods take the fragment as an argument, which lets other classes reach its
     * private fields and actions. This one asks before removing a star: it does nothing if the
     * adapter has no item at the position, and it reuses one ConfirmDialog kept in the
     * DialogManager.
     */
    public static void showRemoveStarDialog(SpokeSettingFragment fragment, int position) {
        SpokeSettingRemoveCustomListener callback = new SpokeSettingRemoveCustomListener(fragment, position);
        Star star = fragment.starAdapter.getItem(position);
        if (null != star) {
            DialogManager dialogManager = fragment.getDialog();
            Context activity = fragment.getActivity();
            // The user name is wrapped in an orange font tag and then substituted into the
            // formatted message text.
            String name = "<font color=\"#FF8800\">" + star.userName + "</font>";
            if (dialogManager.alertDialog == null) {
                dialogManager.alertDialog = new ConfirmDialog(activity);
            }
            dialogManager.alertDialog.setTitle(activity.getString(R.string.guild_spoke_setting_title));
            dialogManager.alertDialog.setMessageTag("EXIT");
            dialogManager.alertDialog.setCancelText(activity.getString(R.string.forum_confirm_delete_message));
            dialogManager.alertDialog.setConfirmText(activity.getString(R.string.common_confirm));
            String message = String.format(activity.getString(R.string.guild_spoke_setting_text_2), name);
            dialogManager.alertDialog.setMessage(message);
            // The callback holds the position, so the confirmed action works on the item the
            // dialog was opened for.
            dialogManager.alertDialog.listener = callback;
            dialogManager.alertDialog.showWithOptions(true, false);
        }
    }

    public static void setEditingMode(SpokeSettingFragment fragment, boolean isEditing) {
        fragment.setEditing(isEditing);
    }

    public static boolean isLastItem(AdapterView<?> parent, int position) {
        return isLastPosition(parent, position);
    }

    public static boolean isEditingMode(SpokeSettingFragment fragment) {
        return fragment.isEditing();
    }

    /**
     * Opens the star picker. It passes the number of free slots, the guild and module ids, and the
     * ucids already shown.
     */
    public static void startPickStarList(SpokeSettingFragment fragment) {
        Bundle pickParam = new Bundle();
        // stars includes the placeholder, hence the + 1; with starLimit 20 and 5 stars plus the
        // placeholder (size 6), this gives 20 - 6 + 1 = 15.
        pickParam.putInt("member_pick_remain_count", fragment.starLimit - fragment.stars.size() + 1);
        pickParam.putLong("guildId", fragment.guildId);
        JSONArray jsonArray = new JSONArray();
        // Stops one short of the end so the placeholder's ucid is not sent.
        int starlen = fragment.stars.size() - 1;
        for (int i = 0; i < starlen; i++) {
            jsonArray.put(fragment.stars.get(i).ucid);
        }
        pickParam.putString("STAR_ADDED_UCID", jsonArray.toString());
        pickParam.putLong("moduleId", fragment.moduleId);
        final SpokeSettingFragment target = fragment;
        // Any result marks the stars as changed and reloads the list; resultData is not read.
        fragment.startFragmentForResult(PickStarListFragment.class, pickParam, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                target.starChanged = true;
                target.requestGuildInfo();
            }
        });
    }

    /**
     * Shows a blocking loading state and sends a request built from the spoke's ucid at this
     * position; the reply arrives in onRequestFinished or onRequestError.
     */
    public static void removeSpoke(SpokeSettingFragment fragment, int position) {
        fragment.showLoading(R.string.loading_default, true);
        Request request = RequestFactory.createAddSpokesmanRequest(new int[]{fragment.spokeAdapter.getItem(position).ucid}, 0);
        RequestSender.getInstance().sendRequest(request, fragment);
    }

    public static List<Star> getStars(SpokeSettingFragment fragment) {
        return fragment.stars;
    }

    /**
     * Same flow as removeSpoke, but the request also carries moduleId.
     */
    public static void removeStar(SpokeSettingFragment fragment, int position) {
        fragment.showLoading(R.string.loading_default, true);
        int ucid = fragment.starAdapter.getItem(position).ucid;
        Request request = RequestFactory.createAddStarRequest(fragment.moduleId, new int[]{ucid}, 0);
        RequestSender.getInstance().sendRequest(request, fragment);
    }

    public static int getSpokeLimit(SpokeSettingFragment fragment) {
        return fragment.spokeLimit;
    }

    public static int getStarLimit(SpokeSettingFragment fragment) {
        return fragment.starLimit;
    }

    public static StarAdapter getStarAdapter(SpokeSettingFragment fragment) {
        return fragment.starAdapter;
    }

    public static SubToolBar getToolBar(SpokeSettingFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Builds the view only the first time; if contentView already exists, the earlier view and
     * state are kept and no requests are sent again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.guild_spoke_setting, container, false);
            // moduleType and moduleId come from the h5Params JSON string. If it fails to parse,
            // the catch falls back to type 1 and moduleId stays 0.
            paramsJson = getBundleArguments().getString("h5Params");
            JSONObject paramsJsonObject = null;
            try {
                paramsJsonObject = new JSONObject(paramsJson);
                moduleType = paramsJsonObject.optInt("type", 1);
                moduleId = paramsJsonObject.optLong("moduleId");

            } catch (Exception e) {
                moduleType = 1;
            }
            gridView = (TouchableGridView) findViewInContent(R.id.guild_grid_view_2);
            loadingView = findViewInContent(R.id.guild_loading_view);
            toolBar = (SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar);
            SpokeSettingTitleBarListener spokeSettingTitleBarListener = new SpokeSettingTitleBarListener(this);
            toolBar.listener = spokeSettingTitleBarListener;
            toolBar.showBackButton();
            if (moduleType == 1) {
                toolBar.setTitle(application.getString(R.string.guild_spoke_setting_title_3));
            } else {
                toolBar.setTitle(application.getString(R.string.guild_spoke_setting_title_4));
            }

            // In the star mode the header texts are replaced; the spoke mode keeps the layout's
            // own text.
            if (moduleType == 2) {
                TextView titleTextView = (TextView) findViewInContent(R.id.guild_title_text_view);
                titleTextView.setText(application.getString(R.string.guild_spoke_setting_text_3));
                TextView subTitleTextView = (TextView) findViewInContent(R.id.guild_sub_title_text_view);
                subTitleTextView.setText(R.string.guild_spoke_setting_title_2);
            }
            dialog = new DialogManager();
            // Both requests are sent before an adapter exists. The update call below then binds a
            // list holding only the placeholder, so the grid shows the add cell while data loads.
            requestGuildInfo();
            requestThresholdConfig();
            if (moduleType == 1) {
                updateSpokeList();
            } else {
                updateStarList();
            }
            View instructionView = findViewInContent(R.id.guild_instruction_view);
            instructionView.setOnClickListener(this);
            // The grid reports edit-exit events through exitEditMode; taps go to onItemClick in
            // the spoke mode and to starItemClickListener otherwise.
            gridView.onEditListener = this;
            if (moduleType == 1) {
                gridView.setOnItemClickListener(this);
            } else {
                gridView.setOnItemClickListener(starItemClickListener);
            }
            gridView.setOnItemLongClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds the adapter the first time and refreshes it after that. If no data has arrived yet, it
     * seeds a list holding only the placeholder.
     */
    private void updateSpokeList() {
        if (spokes != null) {
            if (spokeAdapter == null) {
                this.spokeAdapter = new SpokeAdapter(spokes, getActivity());
                // Add is disabled once the list holds spokeLimit real entries; with a limit of 20,
                // 20 spokes plus the placeholder give size 21 >= 21, which is false.
                spokeAdapter.setAddEnabled(spokes.size() >= spokeLimit + 1 ? false : true);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(spokeAdapter);
            } else {
                spokeAdapter.setData(spokes);
                spokeAdapter.setAddEnabled(spokes.size() >= spokeLimit + 1 ? false : true);
            }
        } else if (this.spokeAdapter == null) {
            spokes = new ArrayList<>();
            spokes.add(new Spoke());

            this.spokeAdapter = new SpokeAdapter(spokes, getActivity());
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(spokeAdapter);
            spokeAdapter.setAddEnabled(true);
        }
    }

    /**
     * Star-mode twin of updateSpokeList, using stars and starLimit.
     */
    private void updateStarList() {
        if (stars != null) {
            if (starAdapter == null) {
                this.starAdapter = new StarAdapter(stars, getActivity());
                starAdapter.setAddEnabled(stars.size() >= starLimit + 1 ? false : true);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(starAdapter);
            } else {
                starAdapter.setData(stars);
                starAdapter.setAddEnabled(stars.size() >= starLimit + 1 ? false : true);
            }
        } else if (this.starAdapter == null) {
            stars = new ArrayList<>();
            stars.add(new Star());

            this.starAdapter = new StarAdapter(stars, getActivity());
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(starAdapter);
            starAdapter.setAddEnabled(true);
        }
    }


    /**
     * Shows the loading view, then asks through the message bus for the guild id before sending
     * the list request. If the reply bundle is null, no request is sent.
     */
    final void requestGuildInfo() {
        ViewHelper.toggleEmptyView(loadingView, true);
        if (moduleType == 1) {
            // The spoke list is keyed by guildId. Both caches are off so every reload, such as
            // after an add or remove, fetches fresh data.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (null != bundle) {
                        long guildId = bundle.getLong("guildId");
                        SpokeSettingFragment.this.guildId = guildId;
                        RequestSender requestSender = RequestSender.getInstance();
                        Request request = new Request(51001);
                        request.setRequestPath("/api/guild.member.listSpokesman");
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        request.put("guildId", guildId);
                        requestSender.sendRequest(request, SpokeSettingFragment.this);
                    }
                }
            });
        } else {
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (null != bundle) {
                        long guildId = bundle.getLong("guildId");
                        SpokeSettingFragment.this.guildId = guildId;
                        RequestSender requestSender = RequestSender.getInstance();
                        // The star list is keyed by the moduleId from onCreateView; guildId is
                        // still stored because the picker and statistics use it.
                        Request request = new Request(51006);
                        request.setRequestPath("/api/guild.custom.listExhibitMember");
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        request.put("moduleId", moduleId);
                        requestSender.sendRequest(request, SpokeSettingFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Swaps the loading indicator for the empty view and passes this fragment, whose onClick
     * handles the loading-view id as a retry.
     */
    private void showLoadError() {
        hideLoading();
        ViewHelper.showEmptyView(loadingView, this);
    }

    /**
     * Fetches spokeLimit and starLimit; the 51005 branches of both callbacks handle the reply.
     */
    private void requestThresholdConfig() {
        RequestSender requestSender = RequestSender.getInstance();
        Request request = new Request(51005);
        request.setRequestPath("/api/guild.common.getThresholdConfig");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        requestSender.sendRequest(request, this);
    }

    /**
     * Reads the flag of the adapter for the current mode, so that adapter must already exist, as
     * onCreateView ensures.
     */
    private boolean isEditing() {
        return moduleType == 1 ? spokeAdapter.editing : starAdapter.editing;
    }

    /**
     * Returns early when the state is unchanged, so repeated calls do not trigger an adapter
     * refresh.
     */
    private void setEditing(boolean isEditing) {
        if (isEditing() == isEditing) {
            return;
        } else {
            if (moduleType == 1) {
                spokeAdapter.editing = isEditing;
                spokeAdapter.notifyDataSetChanged();
            } else {
                starAdapter.editing = isEditing;
                starAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Spoke-mode twin of showRemoveStarDialog, using the spoke message text and
     * SpokeSettingRemoveSpokeListener.
     */
    private void showRemoveSpokeDialog(final int position) {
        SpokeSettingRemoveSpokeListener callback = new SpokeSettingRemoveSpokeListener(this, position);
        Spoke spoke = spokeAdapter.getItem(position);
        if (null != spoke) {
            DialogManager dialogManager = getDialog();
            Context activity = getActivity();
            String name = "<font color=\"#FF8800\">" + spoke.userName + "</font>";
            if (dialogManager.alertDialog == null) {
                dialogManager.alertDialog = new ConfirmDialog(activity);
            }
            dialogManager.alertDialog.setTitle(activity.getString(R.string.guild_spoke_setting_title));
            dialogManager.alertDialog.setMessageTag("EXIT");
            dialogManager.alertDialog.setCancelText(activity.getString(R.string.forum_confirm_delete_message));
            dialogManager.alertDialog.setConfirmText(activity.getString(R.string.common_confirm));
            String message = String.format(activity.getString(R.string.guild_spoke_setting_text), name);
            dialogManager.alertDialog.setMessage(message);
            dialogManager.alertDialog.listener = callback;
            dialogManager.alertDialog.showWithOptions(true, false);
        }
    }

    // The last grid cell is the "add" placeholder item.
    private static boolean isLastPosition(final AdapterView<?> parent, final int position) {
        return position == parent.getCount() - 1;
    }

    /**
     * Creates the DialogManager on demand, so the remove dialogs work even if onCreateView's
     * instance is missing.
     */
    private DialogManager getDialog() {
        if (null == dialog) {
            dialog = new DialogManager();
        }
        return dialog;
    }

    /**
     * Opens the spokesman picker; any result marks the spokes as changed and reloads the list.
     */
    private void startPickSpokeMan() {
        Bundle pickParam = new Bundle();
        // Free slots for the picker; with a limit of 20 and 3 spokes plus the placeholder (size
        // 4), this is 20 - 4 + 1 = 17.
        pickParam.putInt("member_pick_remain_count", spokeLimit - spokes.size() + 1);
        pickParam.putLong("guildId", guildId);
        startFragmentForResult(PickSpokeManListFragment.class, pickParam, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                spokeChanged = true;
                requestGuildInfo();
            }
        });
    }


    /**
     * The instruction view opens the guild level page; the loading-view id re-sends both requests
     * as a retry. Either click, and any other, leaves edit mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guild_instruction_view:
                ViewHelper.toggleEmptyView(loadingView, false);
                hideLoading();
                AppUtils.openWindow("forum", -1, "/guild/level/desc.html", null);
                break;
            case R.id.guild_loading_view:
                requestThresholdConfig();
                requestGuildInfo();
                break;
        }
        setEditing(false);
    }

    /**
     * Used only in the spoke mode. In edit mode the add cell leaves editing and opens the picker,
     * and a member cell asks to remove it; otherwise the add cell checks the limit first and a
     * member cell opens that user's business card.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isEditing()) {
            if (isLastPosition(parent, position)) {
                setEditing(false);
                startPickSpokeMan();
            } else {
                selectedPosition = position;
                showRemoveSpokeDialog(position);
            }

        } else {
            if (isLastPosition(parent, position)) {
                // size() - 1 is the real count; at 20 spokes with a limit of 20 the toast shows
                // and the picker stays closed.
                if (spokes.size() - 1 >= spokeLimit) {
                    ToastUtil3.showToast(R.string.guild_spoke_setting_toast_5);
                } else {
                    startPickSpokeMan();
                }

            } else {
                Spoke spoke = spokeAdapter.getItem(position);
                Bundle data = new Bundle();
                data.putLong("ucid", spoke.ucid);
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), data);
            }
        }

    }

    /**
     * A long press on a member toggles edit mode and returns true to consume the event. On the add
     * cell it returns false, so the long press is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isLastPosition(parent, position)) {
            setEditing(!isEditing());
            return true;
        }
        return false;
    }

    @Override
    public final void exitEditMode() {
        setEditing(false);
    }

    /**
     * The first back press only leaves edit mode. A later one sends guild_spoke_change with the
     * original params JSON if anything changed, then lets the base class go back.
     */
    @Override
    public boolean goBack() {

        if (isEditing()) {
            setEditing(false);
            return true;
        } else {
            if (spokeChanged || starChanged) {
                Bundle params = new Bundle();
                params.putString("json_value", paramsJson);
                sendNotification("guild_spoke_change", params);
            }
            return super.goBack();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only code 2000000 is acted on; any other code leaves the current state and loading view as
     * they are.
     */
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        resultData.setClassLoader(GuildInfo.class.getClassLoader());
        resultData.setClassLoader(Spoke.class.getClassLoader());
        long finalCode = resultData.getLong("code");
        if (finalCode == 2000000L) {
            switch (request.getRequestType()) {
                case 51001:
                    ViewHelper.toggleEmptyView(loadingView, false);
                    hideLoading();
                    // The list is cleared and refilled in place, and a null result leaves it
                    // empty. The placeholder is then appended last so the add cell stays at the
                    // end.
                    List<Spoke> tempSpoke = resultData.getParcelableArrayList("spokeList");
                    if (null == spokes) {
                        spokes = new ArrayList<Spoke>();
                    }
                    spokes.clear();
                    if (tempSpoke != null) {
                        spokes.addAll(tempSpoke);
                    }
                    spokes.add(new Spoke());
                    updateSpokeList();
                    break;
                case 51002: {
                    spokeChanged = true;
                    StatisticsTracker.getInstance().addStat("delidolsuccess", "ghdyr_all", "" + guildId, "1");
                    // The toast shows only while a remove dialog's position is still valid, and
                    // the position is then cleared; the list reloads either way.
                    if (spokeAdapter.getCount() > selectedPosition && selectedPosition >= 0) {
                        ToastUtil3.showToast(R.string.guild_spoke_setting_toast);
                        selectedPosition = -1;
                    }
                    requestGuildInfo();
                    break;
                }
                case 51005:
                    // Missing keys fall back to 20; the new limits take effect at the next list
                    // update or click check.
                    spokeLimit = resultData.getInt("spokeNumber", 20);
                    starLimit = resultData.getInt("customMemberMax", 20);
                    break;
                case 51006:
                    ViewHelper.toggleEmptyView(loadingView, false);
                    hideLoading();
                    List<Star> starrList = resultData.getParcelableArrayList("starList");
                    if (null == stars) {
                        stars = new ArrayList<>();
                    }
                    stars.clear();
                    if (starrList != null) {
                        stars.addAll(starrList);
                    }
                    stars.add(new Star());
                    updateStarList();
                    break;
                // Star-mode twin of the 51002 branch, without the statistics event.
                case 51007: {
                    starChanged = true;
                    if (starAdapter.getCount() > selectedPosition && selectedPosition >= 0) {
                        ToastUtil3.showToast(R.string.guild_spoke_setting_toast_2);
                        selectedPosition = -1;
                    }
                    requestGuildInfo();
                    break;
                }
            }
        }
    }

    /**
     * Always hides the loading states first. An empty resolved message counts as a general failure
     * and shows the retry view, with no toast.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int code, int mcode, String msg) {
        ViewHelper.toggleEmptyView(loadingView, false);
        hideLoading();
        String err = ErrorMessageResolver.getErrorMessage(code, msg);
        if (TextUtils.isEmpty(err)) {
            selectedPosition = -1;
            ViewHelper.showEmptyView(loadingView, this);
        } else {
            // When a message is resolved, 51005 restores both limits to 20, the 51002 and 51007
            // branches show their own toast and clear the selection, and the list requests show
            // the retry view.
            switch (request.getRequestType()) {
                case 51005:
                    spokeLimit = 20;
                    starLimit = 20;
                    break;
                case 51002:
                    ToastUtil3.showToast(R.string.guild_spoke_setting_toast_3);
                    selectedPosition = -1;
                    break;

                case 51007:
                    ToastUtil3.showToast(R.string.guild_spoke_setting_toast_4);
                    selectedPosition = -1;
                    break;
                case 51006:
                    showLoadError();
                    break;
                case 51001:
                    showLoadError();
                    break;
            }
            // Shown after the type-specific handling for every request type in this branch, so a
            // remove error shows two toasts.
            ToastUtil3.showToastMessage(msg);
        }

    }
}
