/*
 * Drives the send-code countdown of a PhoneVerifyPanel: each message lowers its second count by
 * one, queues the next tick a second later and refreshes the button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final PhoneVerifyPanel owner;

    CountdownHandler(PhoneVerifyPanel phoneVerifyPanel) {
        this.owner = phoneVerifyPanel;
    }

    @Override
    public final void handleMessage(Message message) {
        PhoneVerifyPanel phoneVerifyPanel = this.owner;
        phoneVerifyPanel.countdownSeconds--;
        PhoneVerifyPanel phoneVerifyPanel2 = this.owner;
        // Queued before updateCountdown so that, when the count reaches 0, the removeMessages(1)
        // in updateCountdown cancels this pending tick and the loop stops.
        phoneVerifyPanel2.timerHandler.sendEmptyMessageDelayed(1, 1000L);
        this.owner.updateCountdown(this.owner.countdownSeconds);
    }
}
