package cn.brivovia.sns.feed.detail;

public class MenuHandler {
}
