package cn.brivovia.sns.base.template;

public class ListDataFragment<T, U> {
}
