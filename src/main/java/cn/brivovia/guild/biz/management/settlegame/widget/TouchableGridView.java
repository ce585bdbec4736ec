package cn.brivovia.guild.biz.management.settlegame.widget;

public interface TouchableGridView {
}
