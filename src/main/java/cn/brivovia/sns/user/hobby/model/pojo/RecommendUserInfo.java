package cn.brivovia.sns.user.hobby.model.pojo;

public class RecommendUserInfo {
}
