package cn.brivovia.sns.rank.star.presenter;

public class FlowerDisplayViewPresenter$5 {
}
