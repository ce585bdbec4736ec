package cn.brivovia.sns.base.widget.ninegridlayout;

public interface NineGridlayout {
}
