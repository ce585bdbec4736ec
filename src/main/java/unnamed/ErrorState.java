package unnamed;

import android.os.Message;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * A page that failed: the state view shows the error with the page's message. A reload (17), as
 * the retry button asks, or a new load (11) goes back to loading.
 */
public final class ErrorState extends LoadState {
    final WebViewEx.LoadStateMachine machine;

    public ErrorState(WebViewEx.LoadStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void enter() {
        WebViewEx.switchViewState(machine.getWebViewEx(), 3, WebViewEx.getErrorMessage(machine.getWebViewEx()));
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 11:
                machine.transitionTo(machine.startState);
                return true;
            case 17:
                WebViewEx.clearBizError(machine.getWebViewEx());
                WebViewEx.forceReload(machine.getWebViewEx());
                machine.transitionTo(machine.startState);
                return true;
            default:
                return false;
        }
    }
}
