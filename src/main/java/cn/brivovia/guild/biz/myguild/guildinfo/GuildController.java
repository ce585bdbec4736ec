package cn.brivovia.guild.biz.myguild.guildinfo;

public class GuildController {
}
