/*
 * Loads the guild's join and leave records page by page through DataLoader. Each loader makes a
 * GuildListPageRequest for its own endpoint, with its id added as request data, and parses the
 * answer's JSON list into record objects. When an answer arrives, the loader first stores the
 * overall record count from the answer's paging in total, then passes the answer to the
 * superclass.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The guild's in and out records, page by page; total is how many records there are in all (the
 * count the record pages show).
 */
public final class PageLoader {
    private PageLoader() {
    }

    /** The number of records in all, from the answer's paging. */
    static int total(Bundle resultData) {
        // With no answer bundle, or no "page" entry in it, the count falls back to 0 instead of
        // failing.
        if (resultData == null) {
            return 0;
        }
        // The class loader is set first so that the bundle can rebuild the PageInfo parcelable
        // when it is read.
        resultData.setClassLoader(PageInfo.class.getClassLoader());
        PageInfo page = resultData.getParcelable("page");
        return page != null ? page.total : 0;
    }

    /** Who joined the guild. */
    public static final class LoadState extends DataLoader<List<InRecordInfo>> {
        public int total;
        private final long guildId;

        public LoadState(long guildId) {
            this.guildId = guildId;
        }

        @Override
        protected BaseRequest createRequest(int page) {
            // An anonymous subclass per request: its instance initializer runs after the
            // superclass constructor and adds the guild id to the data that is sent.
            return new GuildListPageRequest("/api/guild.member.inRecords", page) {
                {
                    putData("guildId", guildId);
                }

                @Override
                protected ArrayList<? extends Parcelable> parseList(JSONArray list) {
                    return InRecordInfo.parseList(list);
                }
            };
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            // Set before super so that total already holds the new count when the superclass
            // handles the answer.
            total = total(resultData);
            super.onRequestFinished(request, resultData);
        }
    }

    /** Who left the guild, for the id the out-record filter chose. */
    public static final class MemberStats extends DataLoader<List<OutRecordInfo>> {
        public int total;
        private final long selectedId;

        public MemberStats(long selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected BaseRequest createRequest(int page) {
            // Built the same way as the join records, but the filter's selected id is sent under
            // "selectedId".
            return new GuildListPageRequest("/api/guild.member.outRecords", page) {
                {
                    putData("selectedId", selectedId);
                }

                @Override
                protected ArrayList<? extends Parcelable> parseList(JSONArray list) {
                    return OutRecordInfo.parseList(list);
                }
            };
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            total = total(resultData);
            super.onRequestFinished(request, resultData);
        }
    }
}
