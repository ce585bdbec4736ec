package cn.brivovia.sns.user.info.model.pojo;

public class UserPhoto {
}
