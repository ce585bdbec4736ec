package cn.brivovia.guild.biz.management.guildpassword;

public class GuildSetPasswordFragment {
}
