/*
 * Handles the engine's start result for a script that ScriptGridViewSub.startPluginOnList launches
 * through ScriptLauncher.startScript. The body matches PluginEngineStartCallback: the settings
 * window is shown first. Code 0 opens the running-time window for pluginType 0, or the plugin view
 * for pluginType 1. Codes 1 to 3 hide the menu window and show a 4000 ms toast for low space, low
 * memory or missing root. The root-request flags are then cleared whatever the code was.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 脚本引擎开始之后的回调函数
 */
final class ScriptEngineStartCallback implements OnEngineStartListener {
    /**
     * Gives the context and, through owner.adapter, the window manager, list mode, extras and
     * entry list needed by the launch calls below.
     */
    final ScriptGridViewSub owner;
    final ScriptEntry entry;

    /**
     * 脚本引擎开始之后的回调函数
     */
    ScriptEngineStartCallback(ScriptGridViewSub scriptGridViewSub, ScriptEntry scriptEntry) {
        this.owner = scriptGridViewSub;
        this.entry = scriptEntry;
    }

    @Override
    public final void onEngineStarted(int resultCode) {
        FloatWindowService.showSettingsWindow(owner.context);
        // Only 0 leads to opening a window. Codes 1–3 each pair the menu-window hide with their
        // own toast string, and unlisted codes fall to default and do nothing here.
        switch (resultCode) {
            case 0:
                if (entry.pluginType == 0) {
                    // 显示悬浮窗
                    ScriptLauncher.gotoScriptRunningTimeWindow(owner.context, owner.adapter.windowManager,
                            owner.adapter.listMode, owner.adapter.extras, entry, false);
                } else if (entry.pluginType == 1) {
                    ScriptLauncher.openPluginView(entry, owner.context, owner.adapter.windowManager,
                            new ScriptStateBridge(owner.context, owner.adapter.windowManager, owner.adapter.scriptEntries).getListener(
                                    owner), false);
                }
                break;
            case 1:
                WindowHelper.hideOrShowMenuWindow(owner.context, owner.adapter.windowManager, true);// 如果出现错误强制关闭侧边栏
                ForumToastUtils.show(R.string.script_engine_start_not_enough_space, 4000);
                break;
            case 2:
                WindowHelper.hideOrShowMenuWindow(owner.context, owner.adapter.windowManager, true);// 如果出现错误强制关闭侧边栏
                ForumToastUtils.show(R.string.script_engine_start_not_enough_mem, 4000);
                break;
            case 3:
                WindowHelper.hideOrShowMenuWindow(owner.context, owner.adapter.windowManager, true);// 如果出现错误强制关闭侧边栏
                ForumToastUtils.show(R.string.script_engine_start_no_root_permission, 4000);
                break;
            default:
                break;
        }
        ScriptLauncher.rootAsked = false;// 无论是申请root成功还是失败都重置此位
        WindowHelper.setAskRootFlag(false);// 申请root完毕
    }
}
