package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that the first page of join requests is loaded for.
 */
public class GuildApproveFragment$3 {
    public final GuildApproveFragment this$0;

    public GuildApproveFragment$3(GuildApproveFragment fragment) {
        this.this$0 = fragment;
    }
}
