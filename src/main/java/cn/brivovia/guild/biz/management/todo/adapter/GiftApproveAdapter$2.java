package cn.brivovia.guild.biz.management.todo.adapter;

public class GiftApproveAdapter$2 {
}
