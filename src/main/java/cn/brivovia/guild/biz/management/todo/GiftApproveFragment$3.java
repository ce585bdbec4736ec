package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that a later page of gift requests is loaded for.
 */
public class GiftApproveFragment$3 {
    public final GiftApproveFragment this$0;

    public GiftApproveFragment$3(GiftApproveFragment fragment) {
        this.this$0 = fragment;
    }
}
