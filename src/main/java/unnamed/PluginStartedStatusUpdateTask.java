/*
 * Background job queued by ScriptUtils.savePluginStartedStatus after it sets or clears bit 8 of
 * entry.flags. It persists the whole entry through ScriptEngine.updateScriptEntry and logs the
 * name, the full flags and that bit.
 */
package unnamed;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 更新插件运行状态任务
 */
final class PluginStartedStatusUpdateTask implements Runnable {
    /**
     * 持有脚本元数据
     */
    final ScriptEntry entry;

    /**
     * 更新插件运行状态任务
     */
    PluginStartedStatusUpdateTask(ScriptEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        ScriptEngine.updateScriptEntry(entry);
        Logger.debug("%s#,savePluginStartedStatus2 name=%s item.flags =%d value=%d ", "ScriptDetail#",
                entry.scriptName, entry.flags, entry.flags & 8);
    }
}
