package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class GuildTrumpetFragment$5 extends IResultListener {
    final GuildTrumpetFragment this$0;

    GuildTrumpetFragment$5(GuildTrumpetFragment fragment) {
        super();
        this.this$0 = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A null result fails instanceof, so the current selection is kept when the picker returns
        // nothing.
        if ((resultData instanceof Bundle)) {
            this.this$0.selectedTargets.clear();
            this.this$0.selectedTargets = resultData.getParcelableArrayList("targets_selected");
        }

        // Runs even when nothing was returned. The names are redrawn and the input is re-trimmed
        // either way.
        GuildTrumpetFragment.showTargetNames(this.this$0, this.this$0.selectedTargets);
        this.this$0.restoreDraft();
    }
}
