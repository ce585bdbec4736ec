package cn.brivovia.sns.user.hobby.widget;

public class CenterLineBreakLayout {
}
