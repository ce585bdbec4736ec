package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The answer to a join tapped in the group recommendation window: the group's join button then
 * shows that the application was sent and takes no more taps.
 */
final class GroupJoinCallback implements JoinGroupRequest.Callback {
    final ContentWindowD owner;
    final int groupId;
    final View joinButton;

    GroupJoinCallback(ContentWindowD owner, int groupId, View joinButton) {
        this.owner = owner;
        this.groupId = groupId;
        this.joinButton = joinButton;
    }

    @Override
    public void onJoinResult(Bundle result) {
        joinButton.setEnabled(false);
        if (joinButton instanceof TextView) {
            ((TextView) joinButton).setText(R.string.float_group_join_applied);
        }
    }
}
