package cn.brivovia.guild.biz.management.member.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import unnamed.ActionDispatcher;

/**
 * A row of the guild's join and quit records: the member's name (tapping it reaches the row's
 * listener), what happened, and when.
 */
public class InOutRecordItemView extends LinearLayout {

    protected TextView nameView;
    protected TextView descView;
    protected TextView timeView;

    public InOutRecordItemView(Context context) {
        super(context);
    }

    public InOutRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.record_user_name);
        descView = (TextView) findViewById(R.id.record_desc);
        timeView = (TextView) findViewById(R.id.record_time);
    }

    /** Shows the member's name and the record's text; a tap on the name reaches the listener. */
    public void setContent(final String userName, String desc, final ActionDispatcher.ActionListener listener) {
        nameView.setText(userName);
        descView.setText(desc);
        nameView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(userName);
            }
        });
    }

    public void setTime(String time) {
        timeView.setText(time);
    }
}
