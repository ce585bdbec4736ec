package cn.brivovia.guild.biz.management.todo;

public class GuildApproveFragment$2 {
}
