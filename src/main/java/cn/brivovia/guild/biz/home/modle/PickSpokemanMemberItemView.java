/*
 * Member row for choosing a spokesman: after inflation it finds the status label, and bindInfo
 * then picks one of three looks from the member's flags.
 */
package cn.brivovia.guild.biz.home.modle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberBaseItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

/**
 * 代言人选择成员项
 */
public class PickSpokemanMemberItemView extends GuildMemberBaseItemView {


    private TextView spokesmanLabel;


    public PickSpokemanMemberItemView(Context context) {
        super(context);
    }

    public PickSpokemanMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickSpokemanMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spokesmanLabel = (TextView) findViewById(R.id.spoke_man_status);
    }

    /**
     * Current spokesmen show the label and no checkbox, inactive members show neither, and
     * everyone else shows the checkbox set from isChecked. onFinishInflate must have run first, or
     * spokesmanLabel is still null here.
     */
    @Override
    public final void bindInfo(GuildMemberInfo info) {
        if (info.isSpokesman) {
            spokesmanLabel.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        } else {
            if (!info.isActivated) {
                spokesmanLabel.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

            } else {
                spokesmanLabel.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(info.isChecked);
            }
        }
    }

}
