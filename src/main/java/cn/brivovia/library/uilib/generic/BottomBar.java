/*
 * Bottom bar with left and right icon-and-text blocks and a middle button, whose child views come
 * from the surrounding layout. bindViews must run before the setters that use leftText, rightText,
 * leftIcon or rightIcon, since those dereference the fields without a check; the hide and
 * mid-button setters skip when unbound. Clicks on the three parts are forwarded to a caller-set
 * BottomBarListener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

public class BottomBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks for the three click targets; onClick calls them only when listener is set.
     */
    public static interface BottomBarListener {

        public void onBottomLeftClick();

        public void onBottomRightClick();

        public void onBottomMidClick();
    }

    public RelativeLayout rootLayout;

    private LinearLayout rightLayout, leftLayout;

    private View midButton;

    private ImageView leftIcon, rightIcon;

    private TextView leftText, rightText;

    /**
     * Set by the caller; while it is null, clicks on the bar do nothing.
     */
    public BottomBarListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定View
     *
     * @param midText 中间按钮的文字
     */
    public final void bindViews(String leftText, String midText, String rightText) {

        // Each call makes the bar and all three parts visible again, which undoes earlier hide
        // calls, and then sets the texts.
        rootLayout = (RelativeLayout) findViewById(R.id.bottom_bar_toolbar);
        leftLayout = (LinearLayout) findViewById(R.id.bottom_bar_ll_left);
        rightLayout = (LinearLayout) findViewById(R.id.bottom_bar_ll_right);

        rootLayout.setVisibility(VISIBLE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);

        leftIcon = (ImageView) findViewById(R.id.bottom_bar_icon_left);
        rightIcon = (ImageView) findViewById(R.id.bottom_bar_icon_right);
        this.leftText = (TextView) findViewById(R.id.bottom_bar_left_txt);
        this.leftText.setText(leftText);
        this.rightText = (TextView) findViewById(R.id.bottom_bar_right_txt);
        this.rightText.setText(rightText);

        // bindViews casts this view to Button, so the layout must provide a Button under this id;
        // setMidButtonText checks for TextView instead.
        midButton = findViewById(R.id.bottom_bar_btn_mid);
        // 设置按钮显示
        midButton.setVisibility(VISIBLE);
        ((Button) midButton).setText(midText);
        midButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        // Making the bar itself clickable consumes taps on its empty areas, and the default branch
        // of onClick ignores them.
        this.setOnClickListener(this);
    }

    /**
     * Has no effect before bindViews; the width is passed to Button.setWidth in pixels.
     */
    public final void setMidButtonWidth(int width) {
        if (midButton != null) {
            ((Button) midButton).setWidth(width);
        }
    }

    /**
     * 隐藏左侧按钮
     */
    public final void hideLeftButton() {
        // Hiding uses GONE, so the layout gives the freed space to the other views.
        if (leftLayout != null) {
            leftLayout.setVisibility(GONE);
        }
    }

    /**
     * 隐藏中间按钮
     */
    public final void hideMidButton() {
        if (midButton != null) {
            midButton.setVisibility(GONE);
        }
    }

    /**
     * 隐藏右侧按钮
     */
    public final void hideRightButton() {
        if (rightLayout != null) {
            rightLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧文字颜色
     *
     * @param color
     */
    public final void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * 设置右侧文字颜色
     *
     * @param color
     */
    public final void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置左侧图标
     *
     * @param resId
     */
    public final void setLeftIconRes(int resId) {
        leftIcon.setImageResource(resId);
    }

    /**
     * 设置右侧图标
     *
     * @param resId
     */
    public final void setRightIconRes(int resId) {
        rightIcon.setImageResource(resId);
    }

    /**
     * 设置中间按钮文字
     *
     * @param resId
     */
    public final void setMidButtonText(int resId) {
        if (midButton != null && midButton instanceof TextView) {
            ((TextView) midButton).setText(resId);
        }
    }

    /**
     * 设置中间按钮是否可点击
     *
     * @param enable
     */
    public final void setMidButtonEnabled(boolean enable) {
        if (midButton != null) {
            midButton.setEnabled(enable);
        }
    }

    /**
     * The left and right callbacks fire for clicks on their whole block layouts, matched by view
     * id.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.bottom_bar_btn_mid:
                    listener.onBottomMidClick();
                    break;
                case R.id.bottom_bar_ll_left:
                    listener.onBottomLeftClick();
                    break;
                case R.id.bottom_bar_ll_right:
                    listener.onBottomRightClick();
                    break;
                default:
                    break;
            }
        }
    }

}
