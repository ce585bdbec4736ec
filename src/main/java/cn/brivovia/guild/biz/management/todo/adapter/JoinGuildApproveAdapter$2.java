package cn.brivovia.guild.biz.management.todo.adapter;

public class JoinGuildApproveAdapter$2 {
}
