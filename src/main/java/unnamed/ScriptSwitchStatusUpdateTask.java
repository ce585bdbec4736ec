/*
 * Background job queued by ScriptUtils.saveSwitchPluginStatus after it sets or clears bit 0x10 of
 * entry.flags. It persists the entry through ScriptEngine.updateScriptEntry.
 */
package unnamed;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 更新插件开关状态任务
 */
final class ScriptSwitchStatusUpdateTask implements Runnable {
    /**
     * 持有脚本元数据
     */
    final ScriptEntry entry;

    /**
     * 更新插件开关状态任务
     */
    ScriptSwitchStatusUpdateTask(ScriptEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        ScriptEngine.updateScriptEntry(entry);
    }
}
