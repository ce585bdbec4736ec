package cn.brivovia.sns.rank.star;

public class StarRankListFragment$1$1 {
}
