package cn.brivovia.guild.biz.management.settlegame.model;

public class SettlePickDelegate {
}
