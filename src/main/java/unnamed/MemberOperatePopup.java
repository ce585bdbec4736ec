/*
 * Builds a popup menu from the operate_list layout and keeps references to its option views, so
 * that callers can show or hide them. The caller's click listener is attached to the top, bottom,
 * move-group and receive-normal options. The popup is focusable and can be dismissed by a touch
 * outside it. type starts as "default", and callers can change it to mark the current mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class MemberOperatePopup {
    private Context context;
    public View topOption;
    public View bottomOption;
    public View moveGroupOption;
    public View receiveNormalOption;
    public View createGroupOption;
    public View forwardOption;
    public View copyOption;
    public View clearOption;
    public PopupWindow popupWindow;
    public String type;

    public MemberOperatePopup(Context context, View.OnClickListener onClickListener) {
        this.type = "default";
        this.context = context;
        // The layout is inflated without a parent because the PopupWindow hosts it.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.operate_list, null);
        this.topOption = inflate.findViewById(R.id.option_top);
        this.bottomOption = inflate.findViewById(R.id.option_bottom);
        this.moveGroupOption = inflate.findViewById(R.id.option_move_group);
        this.receiveNormalOption = inflate.findViewById(R.id.option_receive_normal);
        this.createGroupOption = inflate.findViewById(R.id.option_create_group);
        this.forwardOption = inflate.findViewById(R.id.option_forward);
        this.copyOption = inflate.findViewById(R.id.option_copy);
        this.clearOption = inflate.findViewById(R.id.option_clear);
        this.topOption.setOnClickListener(onClickListener);
        this.bottomOption.setOnClickListener(onClickListener);
        this.moveGroupOption.setOnClickListener(onClickListener);
        this.receiveNormalOption.setOnClickListener(onClickListener);
        // Width comes from item_popup_width.
        this.popupWindow = new PopupWindow(inflate, context.getResources().getDimensionPixelOffset(R.dimen.item_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background drawable is set. On older Android versions, PopupWindow needs one
        // for outside touches to dismiss the popup.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key events, so the back key closes it.
        this.popupWindow.setFocusable(true);
    }
}
