/*
 * Builds and sends the join-guild requests: a page of pending join applications, a submit of
 * approval results and a member's quit list, each through RequestSender with caching turned off.
 * Each call creates its own listener, so overlapping calls keep their own callbacks. It also
 * offers factories for two paged loaders, which turn a guild, a word and a page number into a
 * request.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

public final class JoinGuildRequester {
    private static JoinGuildRequester instance = null;

    public static JoinGuildRequester getInstance() {
        if (instance == null) {
            instance = new JoinGuildRequester();
        }
        return instance;
    }

    public final void requestJoinGuildList(long guildId, int page, LoadCallback callback) {
        // A guild id of zero or less sends nothing and never calls the callback.
        if (guildId > 0) {
            JoinGuildListListener joinGuildListListener = new JoinGuildListListener(this, callback);
            Request request = new Request(50031);
            request.setRequestPath("/api/guild.todo.joinGuildList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("page", page);
            // Each page holds 20 items, and the page number is passed on as given.
            request.put("size", 20);
            RequestSender.getInstance().sendRequest(request, joinGuildListListener);
        }
    }

    public final void requestJoinGuildApproval(long guildId, String ids, int result, int isBlack, LoadCallback callback) {
        // When guildId is zero or less, nothing is sent and the callback is never called.
        if (guildId > 0) {
            JoinGuildApprovalListener joinGuildApprovalListener = new JoinGuildApprovalListener(this, callback);
            Request request = new Request(50050);
            request.setRequestPath("/api/guild.todo.joinGuildApproval");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("ids", ids);
            request.put("result", result);
            request.put("isBlack", isBlack);
            RequestSender.getInstance().sendRequest(request, joinGuildApprovalListener);
        }
    }

    /**
     * Unlike the other requests, this one takes a raw listener and applies no id check, so the
     * caller handles the raw reply.
     */
    public static void requestQuitList(long ucid, RequestManager.RequestListener listener) {
        Request request = new Request(50067);
        request.setRequestPath("/api/guild.member.quitList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("ucid", ucid);
        RequestSender.getInstance().sendRequest(request, listener);
    }

    /**
     * Each call returns a new loader.
     */
    public static ApplyGiftApproveLoader newApplyGiftApproveLoader(long guild, String word) {
        return new ApplyGiftApproveLoader(guild, word);
    }

    public static JoinGuildApproveLoader newJoinGuildApproveLoader(long guild, String word) {
        return new JoinGuildApproveLoader(guild, word);
    }

    /**
     * The loader keeps its guild and word and builds a new request object for whatever page number
     * createRequest receives.
     */
    public static final class ApplyGiftApproveLoader extends DataLoader<List<JoinGuildApproveInfo>> {
        private long guild = 0;
        private String word = "";

        public ApplyGiftApproveLoader(long guild, String word) {
            this.guild = guild;
            this.word = word;
        }

        @Override
        protected final BaseRequest createRequest(int page) {
            return new ApplyGiftApproveRequest(this.guild, this.word, page);
        }
    }

    /**
     * Same shape as the loader above, but it builds a join approve request for each page.
     */
    public static final class JoinGuildApproveLoader extends DataLoader<List<JoinGuildApproveInfo>> {
        private long guild = 0;
        private String word = "";

        public JoinGuildApproveLoader(long guild, String word) {
            this.guild = guild;
            this.word = word;
        }

        @Override
        protected final BaseRequest createRequest(int page) {
            return new JoinGuildApproveRequest(this.guild, this.word, page);
        }
    }
}
