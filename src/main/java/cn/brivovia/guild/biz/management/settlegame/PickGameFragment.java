package cn.brivovia.guild.biz.management.settlegame;

public class PickGameFragment {
}
