package cn.brivovia.guild.biz.management.todo;

/**
 * The approval page that the first page of join requests is loaded for.
 */
public class GuildApproveFirstPage {
    public final GuildApproveFragment fragment;

    public GuildApproveFirstPage(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }
}
