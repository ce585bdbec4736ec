/*
 * Shows the paged list of a guild's in records, with a header line giving their total.
 * onCreateContent builds the adapter that createAdapter returns, then shows the loading state and
 * registers an InRecordCallback with EventCenter. setLoadState supplies the PageLoader.LoadState,
 * which serves both as the list's data provider and as the source of the total. onResultReceived
 * writes that total into countText, and onDestroyData inflates an empty-list message in place of
 * the stub.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.BaseListAdapter;
import unnamed.AlertDialogBuilder;
import unnamed.InRecordCallback;
import unnamed.GuildInRecordAdapter;
import unnamed.PageLoader;
import unnamed.EventCenter;

public class InRecordListFragment extends GuildListFragmentWrapperEx<InRecordInfo> {
    private GuildInRecordAdapter<InRecordInfo> adapter;
    private TextView countText;
    /**
     * Kept beside dataProvider so onResultReceived can read its total; it is null until
     * setLoadState runs.
     */
    private PageLoader.LoadState loadState;

    /** The loader of the guild's in records, once the guild id is known; it is the list's provider. */
    public static void setLoadState(InRecordListFragment fragment, PageLoader.LoadState loadState) {
        fragment.loadState = loadState;
        fragment.dataProvider = loadState;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_in_record_list;
    }

    @Override
    public final void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateContent(layoutInflater, viewGroup, bundle);
        // countText is looked up in the content layout, so it is only found after the super call
        // has created the content view.
        this.countText = (TextView) this.contentView.findViewById(R.id.guild_count_text);
        // Built before the loading step so that createAdapter returns this instance rather than
        // null.
        this.adapter = new GuildInRecordAdapter<InRecordInfo>(getActivity());
        getOrCreateAdapter();
    }

    @Override
    public final void initToolBar() {
        super.initToolBar();
        this.toolBar.setVisibility(View.GONE);
    }

    @Override
    protected final BaseListAdapter<InRecordInfo> createAdapter() {
        return this.adapter;
    }

    private void getOrCreateAdapter() {
        // Each call shows the loading state and registers a new InRecordCallback with EventCenter.
        showState(NGStateView.State.LOADING, null, 0);
        EventCenter.getInstance().register(new InRecordCallback(InRecordListFragment.this));
    }

    @Override
    public final void reload() {
        showState(NGStateView.State.LOADING, null, 0);
        getOrCreateAdapter();
    }

    @Override
    public final void onDestroyData() {
        // ViewStub.inflate replaces the stub in its parent, and the null check skips the inflation
        // whenever no stub is found.
        ViewStub listEmpty = (ViewStub) findViewInContent(R.id.list_empty);
        if (listEmpty != null) {
            View inflate = listEmpty.inflate();
            inflate.setVisibility(View.VISIBLE);
            ((TextView) inflate.findViewById(R.id.empty_text_info)).setText(R.string.guild_in_record_list_text);
            ((TextView) inflate.findViewById(R.id.empty_text_additional_info)).setText(R.string.guild_in_record_list_text_2);
        }
    }

    @Override
    public final void onPostLoad() {
    }

    @Override
    public final void onResultReceived() {
        // Skipped while the fragment is not added, because getActivity would then give no context
        // for the dialog builder.
        if (isAdded()) {
            super.onResultReceived();
            // Relies on setLoadState having run; for example, total 12 produces the title text,
            // then "12", then the unit.
            int total = this.loadState.total;
            // prefix, count and unit, each part in its own text color
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
            alertDialogBuilder.setTitle(R.string.guild_in_record_list_title).setTextColor(R.color.guild_in_record_list_3).setMessage(String.valueOf(total)).setTextColor(R.color.guild_in_record_list_2).setMessage("人");
            this.countText.setText(alertDialogBuilder.view);
        }
    }
}
