package cn.brivovia.sns.feed.topiclist.widget;

public interface TopicCommentsLayout {
}
