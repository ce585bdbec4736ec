package cn.brivovia.sns.user.homepage.widget;

public interface PullScrollView {
}
