package cn.brivovia.sns.user.homepage.pages;

public class UserHomePageFragment {
}
