package cn.brivovia.sns.user.homepage.widget;

public class NormalTagLayout {
}
