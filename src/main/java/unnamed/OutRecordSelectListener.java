/*
 * When a filter entry is selected, it builds a stats object for the chosen id, installs it as the
 * fragment's loader and stores the id on the record adapter.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.OutRecordListFragment;

public final class OutRecordSelectListener implements OutRecordFilter.OnSelectListener {
    final OutRecordListFragment fragment;

    public OutRecordSelectListener(OutRecordListFragment outRecordListFragment) {
        fragment = outRecordListFragment;
    }

    @Override
    public final void onSelected(long selectedId) {
        // One object serves as both stat info and loader, so the cast on the next line needs
        // MemberStats to be a DataLoader.
        OutRecordListFragment.setStatInfo(fragment, new PageLoader.MemberStats(selectedId));
        OutRecordListFragment.setLoader(fragment, (DataLoader) OutRecordListFragment.getStatInfo(fragment));
        OutRecordListFragment.getRecordAdapter(fragment).groupId = selectedId;
    }
}
