package cn.brivovia.sns.user.hobby.widget;

public interface CardContainer {
}
