/*
 * Takes the selection returned by the target list and puts it into
 * GuildTrumpetFragment.selectedTargets, then shows the target names and tidies the message input.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class TrumpetTargetsResultListener extends IResultListener {
    final GuildTrumpetFragment fragment;

    TrumpetTargetsResultListener(GuildTrumpetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // The instanceof test also rejects null, so going back without a result keeps the earlier
        // selection, and its names are shown again below.
        if ((resultData instanceof Bundle)) {
            this.fragment.selectedTargets.clear();
            this.fragment.selectedTargets = resultData.getParcelableArrayList("targets_selected");
        }

        GuildTrumpetFragment.showTargetNames(this.fragment, this.fragment.selectedTargets);
        // restoreDraft re-trims the input and re-enables send when text remains.
        this.fragment.restoreDraft();
    }
}
