/*
 * A list row for approving or rejecting an item. It binds its child views once the layout is
 * inflated, remembers its list index through setPosition, and hands that index to the listener
 * when the approve or reject button is tapped. It implements Checkable by passing check state to
 * its CheckBox, so anything that checks the row actually drives that box. The divider is hidden
 * only on the last row.
 */
package cn.brivovia.guild.biz.management.todo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

import unnamed.ApproveActionListener;

public class ApproveItemView extends RelativeLayout implements View.OnClickListener, Checkable {
    /**
     * Index reported to the listener on each button click; it stays at 0 until setPosition is
     * called.
     */
    private int position;

    public CheckBox checkBox;
    public TextView titleView;
    public TextView subtitleView;
    private TextView approveButton;
    private TextView rejectButton;

    public LinearLayout extraLayout;

    /**
     * Read on every approve or reject click, so it must be assigned before the buttons can be
     * tapped.
     */
    public ApproveActionListener listener;

    private View divider;

    public ApproveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ApproveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置本item在列表中的位置，是否为最后一条item
     *
     * @param position 本item在列表中的索引
     * @param size     列表的size
     */
    public final void setPosition(int position, int size) {
        // Must be called for each bind, after inflation has set divider; e.g. size 3 hides the
        // divider only for position 2, while positions 0 and 1 show it.
        this.position = position;
        if (this.position == size - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, all view fields are null, so setPosition and the Checkable methods
        // depend on the row having been inflated from XML.
        titleView = (TextView) findViewById(R.id.title_view);
        subtitleView = (TextView) findViewById(R.id.subtitle_view);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        extraLayout = (LinearLayout) findViewById(R.id.layout_extra);
        approveButton = (TextView) findViewById(R.id.approve_button);
        approveButton.setOnClickListener(this);
        rejectButton = (TextView) findViewById(R.id.reject_button);
        rejectButton.setOnClickListener(this);
        divider = findViewById(R.id.view_divider);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.approve_button:
                // Passes the stored list index, not the view, so the listener has to map it back
                // to its own data.
                listener.agree(this.position);
                break;
            case R.id.reject_button:
                listener.reject(this.position);
                break;
            default:
                break;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The row keeps no checked flag of its own; the CheckBox is the only source of truth.
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

}
