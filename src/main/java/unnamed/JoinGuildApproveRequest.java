package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** One page of the guild's pending join requests whose applicant's name holds the word. */
public final class JoinGuildApproveRequest extends GuildListPageRequest {

    public JoinGuildApproveRequest(long guildId, String word, int page) {
        super("/api/guild.todo.joinGuildList", page);
        putData("guildId", guildId);
        putData("kwds", word);
    }

    @Override
    protected ArrayList<? extends Parcelable> parseList(JSONArray list) {
        return JoinGuildApproveInfo.parseList(list);
    }
}
