package cn.brivovia.sns.user.homepage.widget.photoview;

public interface OnLongClickListener {
}
