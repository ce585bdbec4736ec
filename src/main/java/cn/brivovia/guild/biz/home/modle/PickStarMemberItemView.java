/*
 * Member row for choosing a star; it only adds a public label, looked up once inflation finishes,
 * and leaves binding to the base class.
 */
package cn.brivovia.guild.biz.home.modle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberBaseItemView;

/**
 * 明星选择成员项
 */
public class PickStarMemberItemView extends GuildMemberBaseItemView {

    /**
     * 是否已经时明星的标签
     */
    public TextView starLabel;

    public PickStarMemberItemView(Context context) {
        super(context);
    }

    public PickStarMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickStarMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // starLabel stays null until this runs, so callers must wait for inflation before touching
        // it.
        starLabel = (TextView) findViewById(R.id.spoke_man_status);
    }


}
