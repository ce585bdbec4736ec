/*
 * Receives the script engine's init result for a ScriptListWindow. State 0 starts loading the
 * script list for FloatWindowService's package, with the window as request listener. Any other
 * state, or a timeout, shows the window's empty-list message rather than its error panel.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.listener.OnInitListener;

final class ScriptLoadListener implements OnInitListener {

    final ScriptListWindow owner;
    
    ScriptLoadListener(ScriptListWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onInited(int state) {
        Logger.log("%s#script on inited state>>%d" , "ScriptDetail#" , state);
        if (state == 0) { //成功
            Logger.log("%s#start load script list,pkg=%s", "ScriptDetail#" , FloatWindowService.getPkgName());
            ScriptEngineHelper.getInstance(owner.holderService).loadScriptList(FloatWindowService.getPkgName(), owner);
        } else { // 失败
            owner.showState(1);
        }

    }

    @Override
    public final void onTimeOut() {
        Logger.log("%s onTimeOut" , "ScriptDetail#");
        owner.showState(1);
    }
}
