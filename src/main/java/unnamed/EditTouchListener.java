package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * A touch on the member search field gives it the focus for typing; the field handles the touch.
 */
public final class EditTouchListener implements View.OnTouchListener {
    final MemberManagementFragment fragment;

    public EditTouchListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.requestFocus();
        }
        return false;
    }
}
