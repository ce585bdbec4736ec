package cn.brivovia.im.biz.group.model;

public class GroupGamePickDelegate$2$1 {
}
