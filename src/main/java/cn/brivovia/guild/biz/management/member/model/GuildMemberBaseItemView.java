package cn.brivovia.guild.biz.management.member.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

/**
 * A guild member row of the pick lists: name, level title and a check box; subclasses show what
 * the list picks for (spokesman, star).
 */
public class GuildMemberBaseItemView extends LinearLayout {

    protected CheckBox checkBox;
    protected TextView nameView;
    protected TextView levelView;
    protected View dividerView;

    public GuildMemberBaseItemView(Context context) {
        super(context);
    }

    public GuildMemberBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuildMemberBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkBox = (CheckBox) findViewById(R.id.guild_member_check_box);
        nameView = (TextView) findViewById(R.id.guild_member_name);
        levelView = (TextView) findViewById(R.id.guild_member_level);
        dividerView = findViewById(R.id.guild_member_divider);
    }

    /** Shows the member's name and level title. */
    public void setMemberInfo(GuildMemberInfo info) {
        nameView.setText(info.userName);
        levelView.setText(info.levelTitle);
    }

    /** Shows the member's pick state. */
    public void refreshMemberInfo(GuildMemberInfo info) {
        bindInfo(info);
    }

    /** Only activated members can be picked; the box shows whether this one is. */
    public void bindInfo(GuildMemberInfo info) {
        checkBox.setVisibility(info.isActivated ? View.VISIBLE : View.GONE);
        checkBox.setChecked(info.isChecked);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCheckBoxClickListener(View.OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
