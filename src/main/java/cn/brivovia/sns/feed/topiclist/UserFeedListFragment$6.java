package cn.brivovia.sns.feed.topiclist;

public class UserFeedListFragment$6 {
}
