/*
 * Expand and collapse callbacks for the event timeline card: each one swaps the header's more icon
 * between the holder's two drawables, and expanding also records a stats event carrying
 * sourceType.
 */
package unnamed;

final class EventMoreListener implements ExpandableCard.OnExpandListener {
    final EventTimelineHolder holder;

    EventMoreListener(final EventTimelineHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onExpand() {
        StatsTracker.getInstance().track("btn_getmore", "zq_xq-dsj", String.valueOf(holder.sourceType));
        holder.moreIcon.setImageDrawable(holder.expandedIcon);
    }

    @Override
    public final void onCollapse() {
        holder.moreIcon.setImageDrawable(holder.collapsedIcon);
    }
}
