/*
 * Lists the guild's possible trumpet targets, lets the user toggle them, and returns the chosen
 * ones. Each view creation reads the caller's target_list into initialTargets and fetches:
 * requestTargets shows loading and asks for the guild id, and TrumpetTargetListLoader then
 * requests the guild info. The static helpers let outside callbacks store allTargets, mark entries
 * already chosen and bind the adapter. selectedCount mirrors how many entries of allTargets are
 * flagged and drives the confirm button, whose click packs the flagged entries into
 * targets_selected.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutListAdapter;
import unnamed.TrumpetRequestManager;
import unnamed.TrumpetSelectListAdapter;
import unnamed.TrumpetSelectListClickListener;
import unnamed.TrumpetSelectListTitleListener;

public class GuildTrumpetSelectListFragment extends GuildBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private SubToolBar toolBar;

    private ListView listView;

    private TextView confirmButton;

    private LayoutListAdapter adapter;

    private List<TrumpetSelectListInfo> selectedTargets = new ArrayList<TrumpetSelectListInfo>();

    /**
     * Selection passed in by the caller; used here only to pre-mark entries by groupId.
     */
    private List<TrumpetSelectListInfo> initialTargets;

    private List<TrumpetSelectListInfo> allTargets = new ArrayList<TrumpetSelectListInfo>();

    /**
     * Counts entries of allTargets whose hasItemSelected is true, kept in step by onItemClick and
     * markPreselected.
     */
    private int selectedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_management_speaker_select_list, null);
            toolBar = (SubToolBar) findViewInContent(R.id.common_title);
            toolBar.listener = new TrumpetSelectListTitleListener(this);
            toolBar.setTitle(application.getString(R.string.trumpet_select_list_title));
            confirmButton = (TextView) contentView.findViewById(R.id.confirm);
            confirmButton.setOnClickListener(this);
            NGStateView stateView = (NGStateView) findViewInContent(R.id.nd_state_view);
            stateView.setOnStateClickListener(new TrumpetSelectListClickListener(this));
            setStateView(stateView);
            listView = (ListView) contentView.findViewById(R.id.list_view);
            listView.setOnItemClickListener(this);
        }

        // Runs outside the null check, so every call re-reads the arguments and fetches the list
        // again, even when the view is reused.
        Bundle bundle = getBundleArguments();
        initialTargets = bundle.getParcelableArrayList("target_list");
        requestTargets();
        refreshConfirmButton();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void requestTargets() {
        // Loading shows until the guild id result arrives; TrumpetTargetListLoader then looks up
        // the guild info with that id.
        showState(NGStateView.State.LOADING, null, 0);

        sendMessageForResult("guild_info_get_id", null, new TrumpetTargetListLoader(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:

                // Built anew from the flags, in allTargets order, so entries unflagged since
                // opening are dropped and the earlier list object is not changed.
                selectedTargets = new ArrayList<TrumpetSelectListInfo>();
                int allTotal = allTargets != null ? allTargets.size() : 0;
                for (int i = 0; i < allTotal; i++) {
                    TrumpetSelectListInfo info = allTargets.get(i);
                    if (info.hasItemSelected == true) {
                        selectedTargets.add(info);
                    }
                }

                //创建一个传递值的组件Bundle，传递所有选择的target数据数组
                Bundle arg = new Bundle();
                arg.putParcelableArrayList("targets_selected", (ArrayList<? extends Parcelable>) selectedTargets);
                // The result is set before going back so the caller's TrumpetTargetsResultListener
                // receives it under targets_selected.
                setResultBundle(arg);
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {

        // The third parameter is the row position and indexes allTargets directly, so the adapter
        // rows must follow allTargets order. Each tap flips the flag and moves the count by one.
        TrumpetSelectListInfo target = allTargets.get(id);
        if (target.hasItemSelected == true) {
            target.hasItemSelected = false;
            selectedCount--;
        } else {
            target.hasItemSelected = true;
            selectedCount++;
        }
        adapter.notifyDataSetChanged();

        refreshConfirmButton();
    }

    public static List setAllTargets(GuildTrumpetSelectListFragment obj, List targets) {
        obj.allTargets = targets;
        return targets;
    }

    public static List getAllTargets(GuildTrumpetSelectListFragment obj) {
        return obj.allTargets;
    }

    /**
     * 标记已选ITEM
     *
     * @param obj
     */
    public static void markPreselected(GuildTrumpetSelectListFragment obj) {
        // Starts the count from zero, then flags every entry of allTargets whose groupId matches
        // one in initialTargets. For example, initial ids 3 and 7 against list ids 1, 3, 5, 7 flag
        // two entries and give a count of 2. A null list counts as empty.
        obj.selectedCount = 0;
        int sourceCount = obj.initialTargets != null ? obj.initialTargets.size() : 0;
        int targetCount = obj.allTargets != null ? obj.allTargets.size() : 0;
        for (int i = 0; i < sourceCount; i++) {
            long sourceId = obj.initialTargets.get(i).groupId;
            for (int j = 0; j < targetCount; j++) {
                TrumpetSelectListInfo info = obj.allTargets.get(j);
                if (sourceId == info.groupId) {
                    info.hasItemSelected = true;
                    obj.selectedCount++;
                }
            }
        }
        obj.refreshConfirmButton();
    }

    public static void bindAdapter(GuildTrumpetSelectListFragment obj, List targets) {
        // A new adapter is made on each call, over the list passed in.
        obj.adapter = new TrumpetSelectListAdapter(
                obj, obj.getActivity(), targets);
        obj.listView.setAdapter(obj.adapter);
        obj.adapter.notifyDataSetChanged();
    }

    public static void reloadTargets(GuildTrumpetSelectListFragment obj) {
        obj.requestTargets();
    }

    public static ListView getListView(GuildTrumpetSelectListFragment obj) {
        return obj.listView;
    }

    public static SubToolBar getToolBar(GuildTrumpetSelectListFragment obj) {
        return obj.toolBar;
    }

    private void refreshConfirmButton() {
        // Any positive count enables confirm with the count in its label, e.g. 2 selected formats
        // 2 into the text; zero disables it with the plain ok label.
        if (selectedCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(String.format(application.getString(R.string.trumpet_select_list_confirm), selectedCount));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText(application.getString(R.string.ok));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the manager's callbacks, among them the TrumpetSelectListCallback added by
        // TrumpetTargetListLoader.
        TrumpetRequestManager.getInstance().clearCallbacks();
    }
}
