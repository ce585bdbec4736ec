/*
 * Submit-button handler for the vote panel. When the panel has a thread with its post, it asks for
 * a login check and passes a VoteLoginCallback that sends the vote once login succeeds.
 */
package unnamed;

import android.view.View;

final class VoteClickListener implements View.OnClickListener {
    final VotePanel votePanel;

    VoteClickListener(VotePanel panel) {  votePanel = panel;   }

    @Override
    public final void onClick(View v) {
        if (votePanel.thread != null && votePanel.thread.thread != null) {
            ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
            LoginRequest request = new LoginRequest(1);
            request.source = "floatview";
            loginHandler.checkLogin(new VoteLoginCallback(this, request), "");
        }
    }
}
