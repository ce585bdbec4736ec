package unnamed;

import android.os.Message;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * The web view before a page loads: a load starting (11) or a reload (17) moves to loading.
 */
public final class IdleState extends LoadState {
    final WebViewEx.LoadStateMachine machine;

    public IdleState(WebViewEx.LoadStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 11:
                machine.transitionTo(machine.startState);
                return true;
            case 17:
                WebViewEx.forceReload(machine.getWebViewEx());
                machine.transitionTo(machine.startState);
                return true;
            default:
                return false;
        }
    }
}
