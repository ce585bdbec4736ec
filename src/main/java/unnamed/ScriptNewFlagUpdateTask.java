/*
 * Background job queued by ScriptUtils.updateScriptNewFlag after it clears bit 1 of entry.flags.
 * It persists the entry through ScriptEngine.updateScriptEntry.
 */
package unnamed;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 去掉脚本行item右上角new标识更新任务
 */
final class ScriptNewFlagUpdateTask implements Runnable {
    /**
     * 持有脚本元数据
     */
    final ScriptEntry entry;

    /**
     * 去掉脚本行item右上角new标识更新任务
     */
    ScriptNewFlagUpdateTask(ScriptEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        ScriptEngine.updateScriptEntry(entry);
    }
}
