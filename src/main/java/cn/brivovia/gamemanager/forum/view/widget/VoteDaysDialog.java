package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.gamemanager.R;

/** For how many days a vote stays open: 1 up to the limit given. */
public class VoteDaysDialog extends AbsEditTextDialog {
    @Override
    protected String getInvalidMessage(int limit) {
        return getString(R.string.forum_vote_effect_limit, limit);
    }
}
