/*
 * Shows a guild's positions in a list and opens a settings screen for a tapped position. On
 * creation it reads guildId from the arguments and requests the position list. The request
 * callbacks are constructed with the fragment itself. The static accessors expose guildId, the
 * positions list and the adapter to code outside the class. The adapter reads the shared positions
 * list directly, so anything put into that list appears once the adapter is notified. When the
 * settings screen returns RESULT_OK with need_refresh set, the list is fetched again behind a
 * loading indicator.
 */
package cn.brivovia.guild.biz.management.authority;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthorityFetchCallback;
import unnamed.AuthorityLoadCallback;
import unnamed.AuthorityRefreshCallback;
import unnamed.CreateButtonListener;
import unnamed.PositionListRequest;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * Handles taps on list rows through onItemClick; the create button is wired to a separate
 * CreateButtonListener instead.
 */
public class GuildAuthorityManagementFragment extends GuildFragmentWrapper implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private Button actionButton;
    /**
     * Stays 0 when the fragment has no arguments, and every request built here uses its current
     * value.
     */
    public long guildId;
    /**
     * PositionAdapter reads this field on every getCount and getItem call and keeps no copy of its
     * own, so changes show after notifyDataSetChanged.
     */
    private List<PositionInfo> positions = new ArrayList<>();
    private PositionAdapter adapter;

    public static long getGuildId(GuildAuthorityManagementFragment fragment) {
        return fragment.guildId;
    }

    public static List<PositionInfo> getPositions(GuildAuthorityManagementFragment fragment) {
        return fragment.positions;
    }

    /** The server's message, or the generic failure text when there is none. */
    public static void showError(String message) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the resource string.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil3.showToast(message);
        } else {
            ToastUtil3.showToastRes(R.string.ng_chartset_e_unknow);
        }
    }

    public static PositionAdapter getAdapter(GuildAuthorityManagementFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Fetches again with force-refresh on but shows no loading indicator, and reports to
     * AuthorityRefreshCallback; reloadWithLoading differs only in showing the indicator first and
     * using AuthorityFetchCallback.
     */
    public static void refreshPositions(GuildAuthorityManagementFragment fragment) {
        new PositionListRequest(fragment.guildId).setForceRefresh(true).execute(new AuthorityRefreshCallback(fragment));
    }

    /**
     * Called by AuthorityResultListener and by the row-click result listener after a position was
     * saved; the indicator is shown before the request starts.
     */
    static void reloadWithLoading(GuildAuthorityManagementFragment fragment) {
        fragment.showLoading(R.string.loading_toast, true);
        new PositionListRequest(fragment.guildId).setForceRefresh(true).execute(new AuthorityFetchCallback(fragment));
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.gang_fragment_guild_authority_management;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initToolBar();

        // The adapter must exist before it is attached to the list below.
        adapter = new PositionAdapter();
        listView = (ListView) findViewInContent(R.id.authority_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        actionButton = (Button) contentView.findViewById(R.id.create_position_btn);
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(new CreateButtonListener(this));

        // guildId has to be set before loadPositions, because the request is built from it; with
        // no arguments it stays 0.
        Bundle data = getBundleArguments();
        if (null != data) {
            guildId = data.getLong("guildId");
        }

        loadPositions();
    }

    @Override
    public final void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(application.getString(R.string.hg_title_overall_rose));
        toolBar.showBackButton();
    }

    /**
     * Repeats the initial load, with the full-screen loading state and force-refresh off.
     */
    @Override
    public final void reload() {
        loadPositions();
    }

    /**
     * Uses the full-screen loading state rather than the indicator of reloadWithLoading, and
     * leaves force-refresh off.
     */
    private void loadPositions() {
        showState(NGStateView.ContentState.LOADING, null, 0);
        new PositionListRequest(guildId).setForceRefresh(false).execute(new AuthorityLoadCallback(GuildAuthorityManagementFragment.this));
    }

    public final class PositionAdapter extends BaseAdapter {
        PositionAdapter() {
        }

        @Override
        public final int getCount() {
            return positions.size();
        }

        @Override
        public final Object getItem(int position) {
            return positions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row ids are plain indexes, so they do not stay stable when the list changes.
            return position;
        }

        final class ViewHolder {
            TextView titleView;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated once and its title view cached in the tag; recycled rows read
            // the cached holder and skip the layout lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.gang_list_item_position, null, false);
                viewHolder.titleView = (TextView) convertView.findViewById(android.R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PositionInfo item = (PositionInfo) getItem(position);
            viewHolder.titleView.setText(item.getPositionName());
            return convertView;
        }
    }

    /**
     * Sends guildId and the tapped PositionInfo under the keys GuildPositionSettingFragment reads
     * in loadPositionInfo; the item comes from the adapter, so it is the object held in positions.
     */
    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        StatisticsTracker.getInstance().trackEvent("btn_mngpost", "ghsz_zwsz", String.valueOf(guildId));

        Bundle data = new Bundle();
        PositionInfo positionInfo = (PositionInfo) view.getItemAtPosition(position);
        data.putLong("guildId", guildId);
        data.putParcelable("key_bundle_result", positionInfo);
        // Applies the same check as AuthorityResultListener: only RESULT_OK together with
        // need_refresh triggers a reload, and a cancel or a null bundle leaves the list as it is.
        startFragmentForResult(GuildPositionSettingFragment.class, data, new IResultListener() {
            @Override
            public void onResult(final Bundle resultBundle) {
                if (resultBundle != null) {
                    int callBackResultCode = resultBundle.getInt("callBackResultCode");
                    boolean needRefresh = resultBundle.getBoolean("need_refresh");
                    if (callBackResultCode == Activity.RESULT_OK && needRefresh) {
                        reloadWithLoading(GuildAuthorityManagementFragment.this);
                    }
                }
            }
        });
    }
}
