/*
 * Creates the TextViews that TextSwitcher uses as its two children. Each fills a full-size frame
 * with 14sp, vertically centred text, coloured from a resource through the holder's context, so
 * every notice shares this look.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class NoticeViewFactory implements ViewSwitcher.ViewFactory {
    final GameInfoHolder holder;

    NoticeViewFactory(final GameInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public View makeView() {
        // 创建一个FrameLayout LayoutParams对象
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        TextView vf = new TextView(holder.context);
        vf.setTextSize(14.0F);
        vf.setTextColor(holder.context.getResources().getColor(R.color.detail_tab_title_deep));
        vf.setGravity(Gravity.CENTER_VERTICAL);
        // 设置TextView的布局
        vf.setLayoutParams(param);
        return vf;
    }
}
