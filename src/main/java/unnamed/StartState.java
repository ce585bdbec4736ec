package unnamed;

import android.os.Message;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * A page loading: the web view's state view shows loading. The page finishing (12) shows it, or
 * its error when the page reported one; an error reported (15) shows the error.
 */
public final class StartState extends LoadState {
    final WebViewEx.LoadStateMachine machine;

    public StartState(WebViewEx.LoadStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void enter() {
        WebViewEx.switchViewState(machine.getWebViewEx(), 1, null);
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 12:
                machine.transitionTo(WebViewEx.hasBizError(machine.getWebViewEx()) ? machine.errorState : machine.finishState);
                return true;
            case 15:
                machine.transitionTo(machine.errorState);
                return true;
            case 17:
                WebViewEx.forceReload(machine.getWebViewEx());
                return true;
            default:
                return false;
        }
    }
}
