package unnamed;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;

/**
 * The batch processing page's tool bar: back leaves the page, the title scrolls the list to its top.
 */
public final class BatchProcessingToolBarListener extends TitleBarListener {
    final BatchProcessingFragment fragment;

    public BatchProcessingToolBarListener(BatchProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        BatchProcessingFragment.getListView(fragment).setSelection(0);
    }
}
