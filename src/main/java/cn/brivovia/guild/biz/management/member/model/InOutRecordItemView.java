package cn.brivovia.guild.biz.management.member.model;

public class InOutRecordItemView {
}
