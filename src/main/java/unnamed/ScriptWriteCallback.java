/*
 * Runs on the UI thread after the script file is written and records a usage statistic keyed by
 * game id and script id. While the owner's script is not ready, it only records a FAQ statistic.
 * When it is ready, it either opens the running-time window if the engine is enabled, or starts
 * the engine.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;

final class ScriptWriteCallback implements Runnable {
    final ScriptDetailWriteTask parent;

    ScriptWriteCallback(ScriptDetailWriteTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        // The not-ready case logs under float_scriptfaq with an r marker and launches nothing.
        if (!parent.owner.scriptReady) {
            StatisticsTracker.getInstance().addStat("float_scriptfaq",StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+parent.owner.scriptId,"r");
        } else {
            StatisticsTracker.getInstance().addStat("float_script",StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),FloatWindowService.gameId+"_"+parent.owner.scriptId,"");
            if(ScriptEngine.isEngineEnable()) {
                Logger.debug("[%s]startScript,isEngineEnable into","ScriptDetail#");
                // Resetting the flag lets a later run call ScriptEngine.start again if the engine
                // is disabled by then.
                parent.owner.engineStartRequested = false;
                ScriptLauncher.gotoScriptRunningTimeWindow(parent.owner.hostContext, parent.owner.windowManager,parent.owner.windowParams.windowIndex, parent.owner.windowParams.arguments,parent.owner.scriptEntry,true);
            } else if (!parent.owner.engineStartRequested) {
                parent.owner.startPending =true;
                parent.owner.windowManager.sendMessage(NavigateWindow.class, 5, null);
                WindowHelper.hideOrShowMenuWindow(parent.owner.hostContext, parent.owner.windowManager,false);
                FloatWindowService.showMessageWindow(parent.owner.hostContext, parent.owner.hostContext.getResources().getString(R.string.float_script_enging_starting));
                parent.owner.engineStartRequested = true;
                ScriptEngine.start(parent.owner, ScriptLauncher.customInfoGetter);
            }
        }
    }
}
