package cn.brivovia.sns.feed.detail.widget.expandablegridview;

public interface ExpandableGridView {
}
