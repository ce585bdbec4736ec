/*
 * Shows the out records in a GuildListFragmentWrapperEx list over OutRecordInfo, with the toolbar
 * hidden and a count line above the list. The base class gets its adapter from createAdapter,
 * which returns the OutRecordAdapter built in onCreateContent. Static accessors let other classes
 * read and set statInfo, read the adapter and replace the data loader. Once a result arrives,
 * onResultReceived builds the count label from statInfo.total. onDestroyData fills in an empty
 * state inflated from a ViewStub.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.AlertDialogBuilder;
import unnamed.BaseListAdapter;
import unnamed.DataLoader;
import unnamed.EventCenter;
import unnamed.OutRecordAdapter;
import unnamed.OutRecordSelectListener;
import unnamed.PageLoader;

public class OutRecordListFragment extends GuildListFragmentWrapperEx<OutRecordInfo> {

    private OutRecordAdapter<OutRecordInfo> recordAdapter;
    private TextView countView;
    /**
     * Set through setStatInfo. onResultReceived reads its total, so it must be set before a result
     * is delivered.
     */
    private PageLoader.MemberStats statInfo;
    /**
     * Registered with EventCenter once. onDestroy passes it to removeLoginListener.
     */
    private OutRecordSelectListener selectListener;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);
        countView = (TextView) contentView.findViewById(R.id.tv_out_num);
        recordAdapter = new OutRecordAdapter<>(getActivity());
        getOrCreateAdapter();
    }

    @Override
    public final void initToolBar() {
        super.initToolBar();
        toolBar.setVisibility(View.GONE);
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.fragment_guild_member_out_list;
    }

    @Override
    protected final BaseListAdapter<OutRecordInfo> createAdapter() {
        return recordAdapter;
    }

    @Override
    public final void reload() {
        // On a reload, selectListener is already set, so getOrCreateAdapter only shows the loading
        // state again.
        showState(NGStateView.State.LOADING, null, 0);
        getOrCreateAdapter();
    }

    public static PageLoader.MemberStats getStatInfo(OutRecordListFragment outRecordListFragment) {
        return outRecordListFragment.statInfo;
    }

    public static OutRecordAdapter getRecordAdapter(OutRecordListFragment outRecordListFragment) {
        return outRecordListFragment.recordAdapter;
    }

    public static PageLoader.MemberStats setStatInfo(OutRecordListFragment outRecordListFragment, PageLoader.MemberStats statInfo) {
        outRecordListFragment.statInfo = statInfo;
    return statInfo;
}

    public static void setLoader(OutRecordListFragment outRecordListFragment, DataLoader dataLoader) {
        // Replaces the dataProvider inherited from the base class.
        outRecordListFragment.dataProvider = dataLoader;
    }

    /**
     * Shows loading and, the first time only, registers an OutRecordSelectListener. It runs on create
     * and again on every reload.
     */
    private void getOrCreateAdapter() {
        showState(NGStateView.State.LOADING, null, 0);

        if (selectListener == null) {
            selectListener = new OutRecordSelectListener(this);
            EventCenter.getInstance().addListener(selectListener);
        }
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().removeLoginListener(selectListener);
        super.onDestroy();
    }

    @Override
    public final void onDestroyData() {
        ViewStub viewStub = (ViewStub) findViewInContent(R.id.stub);

        // After the first inflate the stub leaves the view hierarchy, so this lookup returns null
        // and the empty texts are set only once.
        if (viewStub != null) {
            View inflate = viewStub.inflate();
            inflate.setVisibility(View.VISIBLE);
            TextView emptyView = (TextView) inflate.findViewById(R.id.guild_empty_desc);
            emptyView.setText(R.string.out_record_empty_desc);
            TextView emptyViewTitle = (TextView) inflate.findViewById(R.id.guild_empty_title);
            emptyViewTitle.setText(R.string.out_record_empty_title);
        }
    }

    @Override
    public final void onPostLoad() {

    }

    @Override
    public final void onResultReceived() {
        // Skips the update when detached, since it uses the activity and the count view.
        if (isAdded()) {
            super.onResultReceived();

            FragmentActivity activity = getActivity();
            int total = statInfo.total;

            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            // Chains the title, then the total and the literal "人", each message preceded by a
            // color resource. builder.text becomes the label, so a total of 12 shows 12 followed
            // by that suffix.
            builder.setTitleRes(R.string.title_out_record).setButtonRes(R.color.divider).setMessage(String.valueOf(total)).setButtonRes(R.color.title_color).setMessage("人");
            countView.setText(builder.text);
        }
    }
}
