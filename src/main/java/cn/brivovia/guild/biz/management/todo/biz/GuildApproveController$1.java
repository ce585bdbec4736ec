package cn.brivovia.guild.biz.management.todo.biz;

public class GuildApproveController$1 {
}
