package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** One page of the guild's pending gift requests whose applicant's name holds the word. */
public final class ApplyGiftApproveRequest extends GuildListPageRequest {

    public ApplyGiftApproveRequest(long guildId, String word, int page) {
        super("/api/guild.todo.applyGiftList", page);
        putData("guildId", guildId);
        putData("kwds", word);
    }

    @Override
    protected ArrayList<? extends Parcelable> parseList(JSONArray list) {
        return GiftApproveInfo.parseList(list);
    }
}
