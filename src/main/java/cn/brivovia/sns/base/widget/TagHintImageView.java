package cn.brivovia.sns.base.widget;

public class TagHintImageView {
}
