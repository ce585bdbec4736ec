/*
 * Builds and fills a collapsible timeline of game events inside an ExpandableCard. The constructor
 * caches icons and colours, and initViews inflates a header plus one content row per extra event,
 * then decides whether the card can expand. bindData writes the first event into the header and
 * the following events into those rows. Because it reaches the rows through eventViews, initViews
 * must run first. When the card can expand, EventMoreListener reads moreIcon, sourceType and the
 * two arrow drawables from this holder.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameEvent;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;

import java.util.ArrayList;
import java.util.List;

public final class EventTimelineHolder extends GameDetailViewHolder {
    private TextView titleView;
    ImageView moreIcon;
    private GameEventInfo eventInfo;
    /**
     * Timeline rows in display order; row i shows gameEvents[i + 1] because entry 0 is shown in
     * the header.
     */
    private List<View> eventViews = new ArrayList<>();
    /**
     * The new/old pairs below (bullet icon, line colour, text colour) are chosen per event in
     * bindData by that event's isOld flag.
     */
    private Drawable newEventIcon;
    private Drawable oldEventIcon;
    Drawable expandedIcon, collapsedIcon;
    int sourceType;
    private int newLineColor;
    private int oldLineColor;
    private int newTextColor;
    private int oldTextColor;
    /**
     * Number of events the card is built for, taken from newsLimit; the content gets eventCount -
     * 1 rows.
     */
    private int eventCount = 0;

    public EventTimelineHolder(ViewGroup root, int newsLimit, int sourceType) {
        super(root);
        eventCount = newsLimit;
        newEventIcon = context.getResources().getDrawable(R.drawable.event_bullet_running);
        oldEventIcon = context.getResources().getDrawable(R.drawable.event_bullet_ended);
        expandedIcon = context.getResources().getDrawable(R.drawable.action_m_expand);
        collapsedIcon = context.getResources().getDrawable(R.drawable.action_m_collapse);
        newLineColor = context.getResources().getColor(R.color.gift_exchange_exchanged);
        oldLineColor = context.getResources().getColor(R.color.divider_line_color);
        newTextColor = context.getResources().getColor(R.color.detail_tab_title_deep);
        oldTextColor = context.getResources().getColor(R.color.detail_last_article_text);
        this.sourceType = sourceType;

    }

    @Override
    public void initViews() {
        ExpandableCard container = (ExpandableCard) rootView;
        // 添加活动标题栏
        int tabHeight = context.getResources().getDimensionPixelSize(R.dimen.detail_tab_tiny_height);
        container.headerView.getLayoutParams().height = tabHeight;
        View headerLayout = LayoutInflater.from(context).inflate(R.layout.layout_event_header, null);
        titleView = (TextView) headerLayout.findViewById(R.id.title);
        moreIcon = (ImageView) headerLayout.findViewById(R.id.more);
        View iconView = headerLayout.findViewById(R.id.icon);
        // Measuring with 0, 0 (an unspecified spec) gives the icon's natural width, which is
        // reused below so each timeline column lines up under the header icon.
        iconView.measure(0, 0);
        int iconWidth = iconView.getMeasuredWidth();

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.detail_base_module_padding_small);
        contentLayout.setPadding(0, 0, 0, paddingBottom);
        if (headerLayout == null || contentLayout == null) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }
        // Views are only attached outside the layout editor; the rows below are still created and
        // kept in eventViews either way.
        if (!container.isInEditMode()) {
            container.headerView.addView(headerLayout);
            container.contentView.addView(contentLayout);
            // 内容区初始状态为隐藏
            container.contentView.setVisibility(View.GONE);
            ViewTransformUtils.setAlpha(container.contentView, 0F);
            // 设置标题的点击事件
            container.headerView.setOnClickListener(new ExpandClickListener(container));
        }

        // 添加活动时间轴（内容部分）,第一条消息已作为标题展示，所以跳过
        if (eventCount >= 2) {
            LinearLayout eventLayout;
            // Example: newsLimit 4 builds rows for i = 1, 2, 3, i.e. three rows; newsLimit 1 or
            // less builds none, and the card is marked not expandable.
            for (int i = 1; i < eventCount; i++) {
                eventLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_event_content, null);
                View timelineLayout = eventLayout.findViewById(R.id.timeline_container);
                // 时间轴列宽与标题图标宽度一致
                timelineLayout.getLayoutParams().width = iconWidth;
                contentLayout.addView(eventLayout);
                eventViews.add(eventLayout);
            }
            container.expandable = true;
            moreIcon.setVisibility(View.VISIBLE);
            // The listener is only attached when the card is expandable, so the more icon swaps
            // only in that case.
            container.expandListener = new EventMoreListener(this);
        } else {
            container.expandable = false;
            moreIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData() {
        eventInfo = (GameEventInfo) data.data;
        if (eventInfo != null && eventInfo.gameEvents != null && eventInfo.gameEvents.size() > 0) {
            // Header text is the first event's begin time directly followed by its title, with no
            // separator.
            titleView.setText(eventInfo.gameEvents.get(0).beginTime + eventInfo.gameEvents.get(0).title);
            // 上一条的下方连线，颜色随当前活动状态
            View tempLine = null;
            // Rows that outnumber the events are left as inflated; only a row with a matching
            // event at i + 1 gets written.
            for (int i = 0; i < eventViews.size(); i++) {
                View eventView = eventViews.get(i);
                TextView index = (TextView) eventView.findViewById(R.id.content);
                if (i + 1 < eventInfo.gameEvents.size()) {
                    // 这里因为前面标题有更新，所以i + 1项作为下一条数据展示
                    GameEvent event = eventInfo.gameEvents.get(i + 1);
                    index.setText(event.beginTime + event.title);
                    ImageView bullet = (ImageView) eventView.findViewById(R.id.bullet);
                    View connectionLineTop = eventView.findViewById(R.id.line_top);
                    if (i == 0) {
                        // 第一条的上方连线不显示
                        connectionLineTop.setVisibility(View.INVISIBLE);
                    }
                    View connectionLine = eventView.findViewById(R.id.line_bottom);
                    // isOld picks the text colour, the bullet, this row's top line and the
                    // previous row's bottom line, so the segment between two rows takes the colour
                    // of the later event.
                    if (event.isOld) {
                        index.setTextColor(oldTextColor);
                        bullet.setImageDrawable(oldEventIcon);
                        connectionLineTop.setBackgroundColor(oldLineColor);
                        if (tempLine != null) {
                            tempLine.setBackgroundColor(oldLineColor);
                        }
                    } else {
                        index.setTextColor(newTextColor);
                        bullet.setImageDrawable(newEventIcon);
                        connectionLineTop.setBackgroundColor(newLineColor);
                        if (tempLine != null) {
                            tempLine.setBackgroundColor(newLineColor);
                        }
                    }
                    // Worked case: with events A, B, C, D and three rows, the rows show B, C, D.
                    // Row 0's bottom line is coloured by C's state, row 1's by D's, and row 2's is
                    // hidden after the loop.
                    tempLine = connectionLine;
                }
            }
            // 最后一条的下方连线不显示
            if (tempLine != null) {
                tempLine.setVisibility(View.INVISIBLE);
            }
        }
    }

}
