package cn.brivovia.guild.biz.management.authority;

public class PositionDialogFragment$2 {
}
