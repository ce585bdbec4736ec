/*
 * Forwards a click on the switch's surrounding layout to the switch's own performClick, so the
 * whole layout area works as the switch.
 */
package unnamed;

import android.view.View;

/**
 * 开关按钮点击事件转发器
 */
final class SwitchButtonClickForwarder implements View.OnClickListener {
    final ScriptGridViewSub owner;

    /**
     * 开关按钮点击事件
     */
    SwitchButtonClickForwarder(ScriptGridViewSub scriptGridViewSub) {
        this.owner = scriptGridViewSub;
    }

    @Override
    public final void onClick(View view) {
        this.owner.switchButton.performClick();
    }
}
