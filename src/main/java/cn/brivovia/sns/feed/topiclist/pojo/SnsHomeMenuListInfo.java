package cn.brivovia.sns.feed.topiclist.pojo;

public class SnsHomeMenuListInfo {
}
