/*
 * Handles keyboard actions on the remark input. On the done action it records a "btn_cfmremark"
 * event carrying the page's relation value, then submits the remark through
 * ChangeRemarkFragment.performSubmit.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

public final class ChangeRemarkEditorActionListener
    implements TextView.OnEditorActionListener
{

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Only the done action tracks and submits. Returning true marks every action as handled.
        if(i == EditorInfo.IME_ACTION_DONE)
        {
            // Tracking runs before the submit, so the event is logged even if the submission then
            // fails.
            StatisticsTracker.getInstance().trackEventWithValue("btn_cfmremark", "grzy_all", ChangeRemarkFragment.getRelation(fragment));
            ChangeRemarkFragment.performSubmit(fragment);
        }
        return true;
    }

    final ChangeRemarkFragment fragment;

    public ChangeRemarkEditorActionListener(ChangeRemarkFragment changeremarkfragment)
    {
        fragment = changeremarkfragment;
    }
}
