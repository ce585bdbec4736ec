/*
 * Shows a floating dialog that is filled from a Bundle each time it is shown and sends its clicks
 * back through the message center. onCreateAndAttachView inflates the views once and keeps them in
 * fields. onShown then resizes the window and sets its margins from Bundle values, fills or hides
 * each text view, and stores the dialog code, window id and button text for the later click and
 * back handlers. The static sDialogShowing flag is raised on show and lowered on hide, on close
 * and in one button branch.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

public class FloatDialogWindow extends BaseFloatWindow implements View.OnClickListener {

    /**
     * Static, so every instance shares it. It is true from onShown until onHidden, onClosed or the
     * second role-button branch of onClick sets it false.
     */
    public static boolean sDialogShowing;

    private RelativeLayout bodyLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView nickNameView;
    private Button actionButton;

    /**
     * These hold values read from the show Bundle, so onClick and onBackKeyPressed can echo the
     * dialog code back and address their messages to windowId.
     */
    private int dialogCode;
    private int windowId;
    private String buttonText;

    public FloatDialogWindow(WindowContext windowContext, Integer id) {
        super(windowContext, id);
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources res = holderService.getResources();

        // The width comes from a dimension resource and the height wraps the content, placed right
        // and bottom. onShown later replaces these params with sizes from the Bundle.
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), res.getDimensionPixelOffset(R.dimen.float_dialog_window_width), ViewGroup.LayoutParams.WRAP_CONTENT,
                StandOutLayoutParams.RIGHT, StandOutLayoutParams.BOTTOM);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.DIALOG;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout parent) {
        // With attachToRoot true, inflate returns the parent, so container is the parent
        // FrameLayout and the lookups below search its new children.
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.float_target_dialog_window, parent, true);
        titleView = (TextView) container.findViewById(R.id.dialog_title);
        messageView = (TextView) container.findViewById(R.id.dialog_msg);
        nickNameView = (TextView) container.findViewById(R.id.dialog_nick_name);
        iconView = (ImageView) container.findViewById(R.id.dialog_icon);
        actionButton = (Button) container.findViewById(R.id.dialog_button);

        // The body and the button both report to onClick, which tells them apart by identity.
        bodyLayout = (RelativeLayout) container.findViewById(R.id.view_Layout);
        bodyLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle bundle) {
        // Missing int keys read as 0 from a Bundle.
        windowId = bundle.getInt("dialog_window_id");
        int layoutWidth = bundle.getInt("dialog_container_width");
        int layoutHeight = bundle.getInt("dialog_container_height");

        StandOutLayoutParams newParams = new StandOutLayoutParams(holderService, onRequestWindowFlags(), layoutWidth, layoutHeight, StandOutLayoutParams.AUTO_POSITION, StandOutLayoutParams.AUTO_POSITION);
        // Applies auto-positioned params, sized from the Bundle, to this window's id in place of
        // the right/bottom params from onRequestLayoutParams.
        getWindowManager().updateViewLayout(id, newParams);

        int marginX = bundle.getInt("dialog_margin_x");
        int marginY = bundle.getInt("dialog_margin_y");
        window.getParams().setMargin(marginX, marginY);

        dialogCode = bundle.getInt("dialog_dialog_window_code");

        String hintText = bundle.getString("dialog_dialog_hint_text");
        String msg = bundle.getString("dialog_info");
        String ninckName = bundle.getString("nick_name");
        String imageUrl = bundle.getString("image_url");
        buttonText = bundle.getString("float_dialog_window_button_text");

        // An empty hint keeps whatever title the layout already shows instead of hiding the view.
        if (!TextUtils.isEmpty(hintText)) {
            titleView.setText(hintText);
        }

        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ninckName)) {
            nickNameView.setText(ninckName);
        } else {
            nickNameView.setVisibility(View.GONE);
        }

        // The whole show Bundle is stored on the button as its tag, so a button click can forward
        // every show-time extra together with the dialog code.
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
            actionButton.setTag(bundle);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        ImageDisplayHelper.displayImageDefault(iconView, imageUrl);

        sDialogShowing = true;
        return super.onShown(window, bundle);
    }

    @Override
    public boolean onHidden(AttachedWindow attachedWindow) {
        sDialogShowing = false;
        return super.onHidden(attachedWindow);
    }

    @Override
    public boolean onClosed(AttachedWindow attachedWindow) {
        sDialogShowing = false;
        return super.onClosed(attachedWindow);
    }

    @Override
    public boolean onTouchBody(AttachedWindow window, View v, MotionEvent event) {
        return super.onTouchBody(window, v, event);
    }

    @Override
    public void onClick(View v) {
        // A tap on the body only closes the dialog and sends nothing.
        if (bodyLayout == v) {
            FloatWindowService.closeWindow(holderService, FloatDialogWindow.class);
        } else if (actionButton == v) {
            FloatWindowService.closeWindow(holderService, FloatDialogWindow.class);
            // This tag is the Bundle stored in onShown, which sets it only when buttonText was
            // non-empty.
            Bundle bundle = (Bundle) v.getTag();
            bundle.putInt("dialog_dialog_window_code", dialogCode);
            // The button text chooses the branch. Both role strings send message 57 with the
            // Bundle. The second also records a stat, shows a toast and clears sDialogShowing
            // before sending. Any other text closes the dialog and sends nothing.
            if (buttonText.equals(holderService.getString(R.string.im_float_member_role))) {
                messageCenter.sendMessage(windowId, 57, bundle);
            }else if (buttonText.equals(holderService.getString(R.string.im_float_owner_role))) {
                StatisticsTracker.getInstance().addStat("btn_addfriend", "xgj_lt-grzltc");
                ToastUtil3.showToast(R.string.float_friend_request_sent);
                sDialogShowing = false;
                messageCenter.sendMessage(windowId, 57, bundle);
            }
        }

    }

    @Override
    public boolean handleOutSideAction() {
        // A touch outside closes the dialog without sending a message, then hands off to the base
        // handling.
        FloatWindowService.closeWindow(holderService, FloatDialogWindow.class);
        return super.handleOutSideAction();
    }

    @Override
    public void onBackKeyPressed() {
        // Back closes the dialog and sends message 32 carrying only the dialog code. The button
        // path instead forwards the whole show Bundle.
        FloatWindowService.closeWindow(holderService, FloatDialogWindow.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_dialog_window_code", dialogCode);
        messageCenter.sendMessage(windowId, 32, bundle);
    }

}
