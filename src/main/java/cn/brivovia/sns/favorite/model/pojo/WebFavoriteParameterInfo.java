package cn.brivovia.sns.favorite.model.pojo;

public class WebFavoriteParameterInfo {
}
