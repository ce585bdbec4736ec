package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that a later page of gift requests is loaded for.
 */
public class GiftApproveNextPage {
    public final GiftApproveFragment fragment;

    public GiftApproveNextPage(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }
}
