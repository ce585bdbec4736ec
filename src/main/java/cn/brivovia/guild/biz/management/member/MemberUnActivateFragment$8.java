package cn.brivovia.guild.biz.management.member;

public class MemberUnActivateFragment$8 {
}
