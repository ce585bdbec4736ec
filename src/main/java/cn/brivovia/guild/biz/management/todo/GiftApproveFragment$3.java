package cn.brivovia.guild.biz.management.todo;

public class GiftApproveFragment$3 {
}
