/*
 * Records a statistics event, with the guild id, when the position-name edit view is pressed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

/**
 * 编辑按钮touch监听
 */
public final class PositionEditTouchListener implements View.OnTouchListener {

    final GuildPositionSettingFragment fragment;

    public PositionEditTouchListener(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on tv_position_edit is tracked, so each touch gesture counts once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.tv_position_edit) {
                StatisticsTracker.getInstance().track("btn_modifymngname", "ghsz_zwsz",
                        String.valueOf(GuildPositionSettingFragment.getGuildId(fragment)));
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click and focus
        // handling still run.
        return false;
    }
}
