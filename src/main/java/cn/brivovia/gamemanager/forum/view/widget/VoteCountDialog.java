package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.gamemanager.R;

/** How many options a voter may choose: 1 up to the number of options. */
public class VoteCountDialog extends AbsEditTextDialog {
    @Override
    protected String getInvalidMessage(int limit) {
        return getString(R.string.forum_vote_max_res, limit);
    }
}
