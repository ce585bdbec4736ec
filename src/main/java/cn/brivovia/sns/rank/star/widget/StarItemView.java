package cn.brivovia.sns.rank.star.widget;

public class StarItemView {
}
