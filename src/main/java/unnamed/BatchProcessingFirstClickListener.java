/*
 * Forwards each click on its view to BatchProcessingFragment.refresh for the fragment given at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;

public final class BatchProcessingFirstClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click acts on this same fragment.
     */
    final BatchProcessingFragment fragment;

    public BatchProcessingFirstClickListener(BatchProcessingFragment batchProcessingFragment) {
        this.fragment = batchProcessingFragment;
    }

    @Override
    public final void onClick(View view) {
        BatchProcessingFragment.refresh(this.fragment);
    }
}
