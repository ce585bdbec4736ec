/*
 * Edits an existing guild position or creates a new one from a name field and a grid of togglable
 * privileges. loadPositionInfo picks the mode from the arguments: with a PositionInfo it fills
 * name, level and privileges from it; without one it fetches the privilege catalogue and marks the
 * screen as creating. Tapping a privilege toggles its enabled flag in the shared privileges list,
 * and the confirm button is enabled while at least one flag is on. Confirm checks the name and the
 * network, then shows a confirmation dialog whose callback is handed this fragment. savePosition
 * turns the enabled privileges into JSON and sends one of two requests depending on isCreating,
 * and setRefreshResult writes the bundle that makes the list screen reload.
 */
package cn.brivovia.guild.biz.management.authority;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.CreatePositionRequest;
import unnamed.CustomDialog;
import unnamed.GuildPositionDeleteCallback;
import unnamed.GuildPositionSaveCallback;
import unnamed.LayoutListAdapter;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.ErrorMessageResolver;
import unnamed.PositionCreateRequest;
import unnamed.PositionEditTouchListener;
import unnamed.PositionNameWatcher;
import unnamed.PositionSettingCallback;
import unnamed.PrivilegeInfoRequest;
import unnamed.PrivilegeListAdapter;
import unnamed.PrivilegeLoadCallback;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * Listens to confirm clicks, grid item taps and grid touches; the name field has its own watcher
 * and touch listener.
 */
public class GuildPositionSettingFragment extends GuildFragmentWrapper implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private long guildId;
    private GridView privilegeGrid;
    private ClearEditText nameEdit;
    private LayoutListAdapter privilegeAdapter;
    private TextView confirmView;
    private PositionInfo positionInfo;
    /**
     * Starts as the edited position's name; onClick overwrites it with the trimmed field text, and
     * savePosition sends whatever value it holds then.
     */
    private String positionName;
    /**
     * Assigned only from an edited PositionInfo, so when creating it keeps its default 0; the
     * level 1 and 3 toggle lock and the level 3 exemption in savePosition therefore apply only to
     * edited positions.
     */
    private int level;
    /**
     * Chooses between the two requests in savePosition and is set on every loadPositionInfo call.
     */
    private boolean isCreating;
    private View loadingView = null;
    /**
     * Shared with PrivilegeListAdapter and exposed through getPrivileges; onItemClick toggles its
     * items' isEnabled flags and buildPrivilegeArray reads them.
     */
    private List<PrivilegeInfo> privileges = new ArrayList<>();

    public static boolean isCreatingPosition(GuildPositionSettingFragment fragment) {
        return fragment.isCreating;
    }

    public static String getPositionName(GuildPositionSettingFragment fragment) {
        return fragment.positionName;
    }

    public static TextView getConfirmView(GuildPositionSettingFragment fragment) {
        return fragment.confirmView;
    }

    public static long getGuildId(GuildPositionSettingFragment fragment) {
        return fragment.guildId;
    }

    public static List<PrivilegeInfo> getPrivileges(GuildPositionSettingFragment fragment) {
        return fragment.privileges;
    }

    public static void rebuildAdapter(GuildPositionSettingFragment fragment) {
        fragment.refreshPrivilegeGrid();
    }

    public static int getLevel(GuildPositionSettingFragment fragment) {
        return fragment.level;
    }

    public static BrivoViaClientApplication getApplication(GuildPositionSettingFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication getClientApplication(GuildPositionSettingFragment fragment) {
        return fragment.application;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.gang_fragment_position_setting;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        privilegeGrid = (GridView) findViewInContent(R.id.privilege_list);
        privilegeGrid.setOnItemClickListener(this);
        privilegeGrid.setOnTouchListener(this);
        confirmView = (TextView) findViewInContent(R.id.position_confirm_button);
        confirmView.setOnClickListener(this);
        // Stays disabled until onItemClick counts at least one enabled privilege; getConfirmView
        // lets other code change it too.
        confirmView.setEnabled(false);
        initToolBar();
        nameEdit = (ClearEditText) findViewInContent(R.id.position_edit);
        nameEdit.setHint(application.getString(R.string.guild_position_hint));
        // The field caps position names at 6 characters.
        nameEdit.setMaxLength(6);
        nameEdit.setOnClickListener(this);
        nameEdit.addTextChangedListener(new PositionNameWatcher(this));
        nameEdit.setOnTouchListener(new PositionEditTouchListener(this));
        loadingView = findViewInContent(R.id.loading_layout);
        // Runs last so that nameEdit and the grid exist before loadPositionInfo writes to them.
        loadPositionInfo();
    }

    private void loadPositionInfo() {
        Bundle bundle = getBundleArguments();
        // The keys match those put by GuildAuthorityManagementFragment.onItemClick; a missing
        // guildId reads as 0.
        this.guildId = bundle.getLong("guildId");
        this.positionInfo = bundle.getParcelable("key_bundle_result");
        if (this.positionInfo != null) {
            Privilege privilege = this.positionInfo.getPrivilege();
            if (privilege != null && privilege.privilegeInfoList != null) {
                // Cleared first so a reload does not append duplicates; when the position has no
                // privilege list, whatever the list already held is kept.
                this.privileges.clear();
                // The entries come from the clone's list, not from the Privilege held by the
                // argument's PositionInfo.
                this.privileges.addAll(privilege.clone().privilegeInfoList);
            }
            this.positionName = this.positionInfo.getPositionName();
            this.level = this.positionInfo.getLevel();
            this.nameEdit.setText(this.positionName);
            this.isCreating = false;
            refreshPrivilegeGrid();
        } else {
            // Creating mode has no local data, so the privilege catalogue is fetched for
            // PrivilegeLoadCallback, which is handed this fragment; the grid is not built here.
            showState(NGStateView.ContentState.LOADING, null, 0);
            new PrivilegeInfoRequest().setForceRefresh(true).execute(new PrivilegeLoadCallback(this));
            this.isCreating = true;
        }
    }

    @Override
    public final void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(application.getString(R.string.title_position_setting));
        toolBar.showBackButton();
    }

    /**
     * Builds a new adapter each time instead of notifying the old one, so privilegeAdapter always
     * refers to the adapter now attached, which onItemClick counts through.
     */
    private void refreshPrivilegeGrid() {
        privilegeAdapter = new PrivilegeListAdapter(this, getActivity(), privileges);
        privilegeGrid.setAdapter(privilegeAdapter);
        privilegeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void reload() {
        // Reads the arguments again, so name and level return to the values the screen was opened
        // with.
        loadPositionInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.position_confirm_button:
                // The tracking event fires before the isAdded check, so it is logged even when the
                // click is then ignored.
                StatisticsTracker.getInstance().trackEvent("btn_cfmmngpost", "ghsz_zwsz", String.valueOf(guildId));
                if (!isAdded()) {
                    return;
                }
                // Trimmed, so a name of only spaces is rejected as empty; the trimmed value
                // replaces positionName even when a later check aborts.
                positionName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(positionName)) {
                    ToastUtil3.show(R.string.position_name_empty);
                    return;
                }
                // Checked before the dialog, so the user is asked nothing while offline.
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
                    ToastUtil3.show(R.string.network_not_connected);
                    return;
                }
                FragmentActivity activity = getActivity();
                // The message is built from three appended segments with a style switch before
                // each: lead text, the name in title style padded by spaces, then trailing text.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);

                alertDialogBuilder.setStyle(R.style.DialogTextStyle);
                alertDialogBuilder.append((CharSequence) application.getString(R.string.update_position_msg));

                alertDialogBuilder.setStyle(R.style.DialogTitleStyle);
                alertDialogBuilder.append((CharSequence) (TextUtils.isEmpty(positionName) ? "" : (" " + positionName + " ")));
                alertDialogBuilder.setStyle(R.style.DialogTextStyle);
                alertDialogBuilder.append((CharSequence)application.getString(R.string.update_position_msg2));

                // Nothing is saved at this point; the request is sent only from savePosition, and
                // PositionSettingCallback is handed this fragment for the dialog result.
                new CustomDialog.Builder(activity)
                        .setTitle(application.getString(R.string.custom_dialog_title_press))
                        .setConfirmText(application.getString(R.string.alert_popup_content2))
                        .setCancelText(application.getString(R.string.cancel))
                        .setMessage(alertDialogBuilder.content)
                        .showCancelButton()
                        .setListener(new PositionSettingCallback(this))
                        .create()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * ErrorMessageResolver picks the text from the code and the message; an empty or null result
     * falls back to the generic operate_failed string.
     */
    private static void toastResult(int errorCode, String errorMessage) {
        String errorMsg = ErrorMessageResolver.resolve(errorCode, errorMessage);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil3.showMessage(errorMsg);
        } else {
            ToastUtil3.show(R.string.operate_failed);
        }
    }

    /**
     * Shows a toast only and leaves the screen's content state unchanged, unlike showErrorState.
     */
    public static void showError(int errorCode, String errorMessage) {
        toastResult(errorCode, errorMessage);
    }

    /**
     * Shows the toast, then switches the whole screen to the error state.
     */
    public static void showErrorState(GuildPositionSettingFragment fragment, int errorCode, String errorMessage) {
        toastResult(errorCode, errorMessage);
        fragment.showState(NGStateView.ContentState.ERROR, null, 0);
    }

    /**
     * Writes exactly the keys that AuthorityResultListener and the list's row-click listener
     * check: callBackResultCode RESULT_OK (-1) and need_refresh true, which makes the list reload.
     */
    public final void setRefreshResult() {
        Bundle result = new Bundle();
        result.putInt("callBackResultCode", Activity.RESULT_OK);
        result.putBoolean("need_refresh", true);
        setResultBundle(result);
    }

    /**
     * Only enabled privileges are sent, each as an object holding just its privilegeId; for
     * example, A with id 5 on and B with id 7 off gives [{"privilegeId":5}]. When none is on, the
     * array is empty. If put throws, the entries added so far are returned.
     */
    private JSONArray buildPrivilegeArray() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (PrivilegeInfo privilege : privileges) {
                if (privilege.isEnabled) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("privilegeId", privilege.privilegeId);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
        }
        return jsonArray;
    }

    /**
     * Compares privilegeName with nine localized string resources in order and returns the icon of
     * the first match; an unknown name or null yields null, so callers have to handle a missing
     * icon.
     */
    public static Drawable getPrivilegeIcon(GuildPositionSettingFragment fragment, String privilegeName) {
        Drawable icon = null;
        if (fragment.application.getString(R.string.privilege_info_watch_member_list_name).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_1);
        } else if (fragment.application.getString(R.string.privilege_info_invite_member_name).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_2);
        } else if (fragment.application.getString(R.string.privilege_info_apply_member_list_name).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_3);
        } else if (fragment.application.getString(R.string.privilege_info_expel_member_name).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_4);
        } else if (fragment.application.getString(R.string.privilege_info_edit_briefing_title).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_5);
        } else if (fragment.application.getString(R.string.privilege_info_edit_announcement_title).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_6);
        } else if (fragment.application.getString(R.string.privilege_info_edit_error).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_7);
        } else if (fragment.application.getString(R.string.privilege_info_watch_error).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_8);
        } else if (fragment.application.getString(R.string.privilege_info_operate_error).equals(privilegeName)) {
            icon = fragment.application.getResources().getDrawable(R.drawable.guild_position_privilege_icon_9);
        }
        return icon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsTracker.getInstance().trackEvent("btn_modifymnglimit", "ghsz_zwsz", String.valueOf(guildId));

        // Indexes privileges directly, because the grid's adapter was built over this same list.
        PrivilegeInfo privilegeInfo = privileges.get(position);
        // privileges of levels 1 and 3 cannot be toggled
        if (level != 1 && level != 3) {
            // Toggles the tapped flag, then counts every enabled item through the adapter; with
            // three privileges and only one on, turning that one off gives 0 and disables confirm.
            if (privilegeInfo.isEnabled) {
                privilegeInfo.isEnabled = false;
            } else {
                privilegeInfo.isEnabled = true;
            }
            int selectedNum = 0;
            for (int i = 0; i < privilegeAdapter.getCount(); i++) {
                PrivilegeInfo info = (PrivilegeInfo) privilegeAdapter.getItem(i);
                if(info.isEnabled){
                    selectedNum++;
                }
            }
            if (selectedNum != 0) {
                confirmView.setEnabled(true);
            } else {
                confirmView.setEnabled(false);
            }
        }
        // Runs on every tap, including the locked levels where nothing changed.
        privilegeAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Hides the keyboard on any grid touch and returns false, so the grid still gets the event
        // for scrolling and item clicks.
        hideKeyboard();
        return false;
    }

    public static void savePosition(GuildPositionSettingFragment fragment) {
        // Sends the positionName last set by onClick or by loadPositionInfo, together with the
        // privilege flags as they are now.
        JSONArray privilegeArray = fragment.buildPrivilegeArray();
        // level 3 may be saved without any privileges
        if (fragment.level == 3 || privilegeArray.length() != 0) {
            // Creating sends no level and runs through executeAsync; editing also sends the
            // existing level and uses execute. Both branches show a loading message first.
            if (fragment.isCreating) {
                fragment.showLoading(R.string.position_creating, true);
                new CreatePositionRequest(fragment.guildId, fragment.positionName, privilegeArray).executeAsync(new GuildPositionSaveCallback(fragment));
            } else {
                fragment.showLoading(R.string.position_updating, true);
                new PositionCreateRequest(fragment.guildId, fragment.positionName, fragment.level, privilegeArray).execute(new GuildPositionDeleteCallback(fragment));
            }
        } else {
            ToastUtil3.show(R.string.privilege_list_empty);
        }
    }
}
