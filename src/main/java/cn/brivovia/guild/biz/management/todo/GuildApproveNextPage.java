package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that a later page of join requests is loaded for.
 */
public class GuildApproveNextPage {
    public final GuildApproveFragment fragment;

    public GuildApproveNextPage(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }
}
