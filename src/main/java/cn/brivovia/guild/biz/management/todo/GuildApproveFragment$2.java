package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that a later page of join requests is loaded for.
 */
public class GuildApproveFragment$2 {
    public final GuildApproveFragment this$0;

    public GuildApproveFragment$2(GuildApproveFragment fragment) {
        this.this$0 = fragment;
    }
}
