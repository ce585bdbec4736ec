/*
 * Two-button popup shown over another floating window, which passes size, position, texts, its own
 * id and a dialog code in the bundle. Left, right and back each dismiss the popup and send message
 * 24, 25 or 32 with the dialog code to that id. A tap on the background or outside dismisses with
 * no message. The public static isShowing is set in onShown and cleared in onHidden and onClosed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

public class PopupFlags extends FloatWindow
        implements android.view.View.OnClickListener
{

    public static boolean isShowing;
    private Button leftButton;
    private RelativeLayout backgroundLayout;
    /**
     * Code from the opening window, echoed in each reply so that window can tell which dialog
     * answered.
     */
    private int dialogWindowCode;
    private TextView hintText;
    private Button rightButton;
    /**
     * Id of the window that receives the replies.
     */
    private int windowId;

    public PopupFlags(WindowContext windoweventhandler, Integer integer)
    {
        super(windoweventhandler, integer);
    }

    /**
     * An outside touch closes the popup without a reply.
     */
    @Override
    public boolean handleOutSideAction()
    {
        FloatWindowService.dismissWindow(holderService, PopupFlags.class);
        return super.handleOutSideAction();
    }

    /**
     * Back counts as its own answer: message 32 with the same dialog code key as the buttons.
     */
    @Override
    public void onBackKeyPressed()
    {
        FloatWindowService.dismissWindow(holderService, PopupFlags.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_dialog_window_code", dialogWindowCode);
        messageCenter.sendMessage(windowId, 32, bundle);
    }

    @Override
    public boolean onClosed(AttachedWindow standoutwindow)
    {
        isShowing = false;
        return super.onClosed(standoutwindow);
    }

    @Override
    public void onClick(View view)
    {
        // Views are matched by identity; each branch dismisses first, then sends.
        if (backgroundLayout == view)
        {
            FloatWindowService.dismissWindow(holderService, PopupFlags.class);
        } else
        if (leftButton == view)
        {
            FloatWindowService.dismissWindow(holderService, PopupFlags.class);
            Bundle bundle = new Bundle();
            bundle.putInt("dialog_dialog_window_code", dialogWindowCode);
            messageCenter.sendMessage(windowId, 24, bundle);
        } else
        if (rightButton == view)
        {
            FloatWindowService.dismissWindow(holderService, PopupFlags.class);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("dialog_dialog_window_code", dialogWindowCode);
            messageCenter.sendMessage(windowId, 25, bundle1);
        }
    }

    @Override
    public void onCreateAndAttachView(FrameLayout framelayout)
    {
        // With attachToRoot true, inflate returns the given frame, so container is that frame with
        // the layout added inside.
        container = (ViewGroup)LayoutInflater.from(holderService).inflate(R.layout.float_popup_dialog, framelayout, true);
        hintText = (TextView)container.findViewById(R.id.float_popup_dialog_hint);
        leftButton = (Button)container.findViewById(R.id.float_popup_dialog_left);
        rightButton = (Button)container.findViewById(R.id.float_popup_dialog_right);
        backgroundLayout = (RelativeLayout)container.findViewById(R.id.float_popup_dialog_bg);
        backgroundLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Initial size: dialog width, wrapped height, anchored right and bottom; onShown replaces it
     * with the caller's size.
     */
    @Override
    public StandOutLayoutParams onRequestLayoutParams()
    {
        Resources resources = holderService.getResources();
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), resources.getDimensionPixelOffset(R.dimen.float_dialog_window_width), ViewGroup.LayoutParams.WRAP_CONTENT, StandOutLayoutParams.RIGHT, StandOutLayoutParams.BOTTOM);
    }

    @Override
    public int onRequestWindowFlags()
    {
        return WindowFlags.DEFAULT_FLAGS;
    }

    @Override
    public boolean onShown(AttachedWindow standoutwindow, Bundle bundle)
    {
        // Needs a non-null bundle; any int key that is missing reads as 0.
        windowId = bundle.getInt("dialog_window_id");
        int i = bundle.getInt("dialog_container_width");
        int j = bundle.getInt("dialog_container_height");
        StandOutLayoutParams params = new StandOutLayoutParams(holderService, onRequestWindowFlags(), i, j, StandOutLayoutParams.AUTO_POSITION, StandOutLayoutParams.AUTO_POSITION);
        getWindowManager().updateWindow(windowView, params);
        standoutwindow.edit().setPosition(bundle.getInt("dialog_margin_x"), bundle.getInt("dialog_margin_y"));
        dialogWindowCode = bundle.getInt("dialog_dialog_window_code");
        String s = bundle.getString("dialog_dialog_hint_text");
        String leftText = bundle.getString("dialog_left_button_text");
        String rightText = bundle.getString("dialog_right_button_text");
        // An empty text keeps the layout's default on that view.
        if (!TextUtils.isEmpty(s))
        {
            hintText.setText(s);
        }
        if (!TextUtils.isEmpty(leftText))
        {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText))
        {
            rightButton.setText(rightText);
        }
        isShowing = true;
        return super.onShown(standoutwindow, bundle);
    }

    @Override
    public boolean onHidden(AttachedWindow standoutwindow)
    {
        isShowing = false;
        return super.onHidden(standoutwindow);
    }

    @Override
    public boolean onTouchBody(AttachedWindow standoutwindow, View view, MotionEvent motionevent)
    {
        return super.onTouchBody(standoutwindow, view, motionevent);
    }
}
