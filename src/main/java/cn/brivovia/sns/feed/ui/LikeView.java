package cn.brivovia.sns.feed.ui;

public class LikeView {
}
