package cn.brivovia.sns.feed.model.pojo;

public class GuildUserInfo {
}
