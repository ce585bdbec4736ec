package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that the first page of gift requests is loaded for.
 */
public class GiftApproveFragment$4 {
    public final GiftApproveFragment this$0;

    public GiftApproveFragment$4(GiftApproveFragment fragment) {
        this.this$0 = fragment;
    }
}
