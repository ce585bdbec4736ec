package cn.brivovia.sns.user.homepage.pages;

public interface MenuItemListener {
}
