/*
 * Reacts to a list item's switch being toggled. It acts only while the item's text button is not
 * visible, that is, while the switch is the control on show. It then stores the new state in bit
 * 0x10 of the entry and starts or stops the script through the holder's actionController. Finally
 * it records a float_scripton or float_scriptoff stat keyed by gameId and scriptId.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 列表脚本插件开关监听器
 */
final class ScriptSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 持有脚本列表适配器
     */
    final ScriptGridAdapter adapter;

    /**
     * 持有item脚本ViewHolder
     */
    final ScriptGridAdapter.ScriptGridViewHolder holder;

    /**
     * 持有脚本元数据
     */
    final ScriptEntry entry;

    /**
     * 列表脚本插件开关监听器
     */
    ScriptSwitchListener(ScriptGridAdapter adapter, ScriptGridAdapter.ScriptGridViewHolder holder, ScriptEntry entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Logger.debug("===+++ holder.scriptGridViewSub.getSwitchButton()");
        // Any status that shows the text button also hides the switch, so a toggle arriving in
        // that state is dropped.
        if (holder.actionController.getButtonText().getVisibility() == View.VISIBLE) {
            return;
        }

        // The state is saved first, so bit 0x10 already holds the new value when startPluginOnList
        // or stopPluginOnList runs.
        ScriptUtils.saveSwitchPluginStatus(entry, isChecked);
        if (isChecked) {
            holder.actionController.startPluginOnList(entry, adapter.context);
            StatsTracker.getInstance().addStat("float_scripton", StatsTracker.getInstance().formatTime(System.currentTimeMillis()),
                    FloatWindowService.gameId + "_" + entry.scriptId, "lb");
        } else {
            holder.actionController.stopPluginOnList(entry, adapter.context);
            StatsTracker.getInstance().addStat("float_scriptoff", StatsTracker.getInstance().formatTime(System.currentTimeMillis()),
                    FloatWindowService.gameId + "_" + entry.scriptId, "lb");
        }
    }
}
