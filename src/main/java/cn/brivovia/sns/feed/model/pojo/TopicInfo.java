package cn.brivovia.sns.feed.model.pojo;

public interface TopicInfo {
}
