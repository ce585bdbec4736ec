package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

/**
 * The header of the notification list that marks where the history begins. It takes no room
 * until it is enabled (when a new-notification list moves on to the history).
 */
public final class PrivilegeHelper extends TextView {
    public boolean enabled;

    public PrivilegeHelper(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.movingmessage_history);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (enabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
    }
}
