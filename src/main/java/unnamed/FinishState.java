package unnamed;

import android.os.Message;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * A page shown: the state view shows the content. A new load (11) or a reload (17) goes back to
 * loading; an error reported by the page (15) shows the error.
 */
public final class FinishState extends LoadState {
    final WebViewEx.LoadStateMachine machine;

    public FinishState(WebViewEx.LoadStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void enter() {
        WebViewEx.switchViewState(machine.getWebViewEx(), 2, null);
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 11:
                machine.transitionTo(machine.startState);
                return true;
            case 15:
                machine.transitionTo(machine.errorState);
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
