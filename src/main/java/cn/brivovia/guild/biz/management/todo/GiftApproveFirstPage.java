package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that the first page of gift requests is loaded for.
 */
public class GiftApproveFirstPage {
    public final GiftApproveFragment fragment;

    public GiftApproveFirstPage(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }
}
