package unnamed;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;

/**
 * The batch processing page's tool bar: back leaves the page, the title scrolls the list to its top.
 */
public final class ToolBarListener4 extends TitleBarListener {
    final BatchProcessingFragment fragment;

    public ToolBarListener4(BatchProcessingFragment fragment) {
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
