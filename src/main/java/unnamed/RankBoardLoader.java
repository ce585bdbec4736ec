/*
 * Loads up to four rank boards for one star user and keeps each board's data in results at the
 * index of its board type, 0 to 3. createRequest builds one request per type and names it after
 * the matching holder class. loadRank sends a request alone to the /api path and lets
 * SingleRankCallback store the payload. loadRanks sends the chosen types as one batch, which
 * MultiRankCallback unpacks through parseRankResult by looking up each reply under that same class
 * name.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.BlogActiveData;
import cn.brivovia.sns.user.star.model.GuildRankData;
import cn.brivovia.sns.user.star.model.PostBarAdminData;
import cn.brivovia.sns.user.star.model.UserRankData;
import cn.brivovia.sns.user.star.model.holder.BlogActiveBoardHolder;
import cn.brivovia.sns.user.star.model.holder.GuildFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PersonalFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PostBarAdministratorHolder;

import java.util.Set;

public final class RankBoardLoader extends FlowerItemList<Object> {
    public long starUcid;

    // Reads one board's result from a batch response; null when missing or unsuccessful
    static Object parseRankResult(Bundle result, int boardType) {
        // A successful reply without a payload yields a new empty data object of that board's
        // type, so it differs from a failed board, which stays null; types other than 0 to 3 also
        // give null.
        Parcelable info = null;
        switch (boardType) {
            case 0: {
                Bundle boardResult = result.getBundle(PersonalFlowerBoardHolder.class.getSimpleName());
                if (boardResult != null && ApiResponse.isSuccess(boardResult.getInt("code"))) {
                    info = boardResult.containsKey("key_bundle_result") ? boardResult.getParcelable("key_bundle_result") : new UserRankData();
                }
                break;
            }
            case 1: {
                Bundle boardResult = result.getBundle(GuildFlowerBoardHolder.class.getSimpleName());
                if (boardResult != null && ApiResponse.isSuccess(boardResult.getInt("code"))) {
                    info = boardResult.containsKey("key_bundle_result") ? boardResult.getParcelable("key_bundle_result") : new GuildRankData();
                }
                break;
            }
            case 2: {
                Bundle boardResult = result.getBundle(BlogActiveBoardHolder.class.getSimpleName());
                if (boardResult != null && ApiResponse.isSuccess(boardResult.getInt("code"))) {
                    info = boardResult.containsKey("key_bundle_result") ? boardResult.getParcelable("key_bundle_result") : new BlogActiveData();
                }
                break;
            }
            case 3: {
                Bundle boardResult = result.getBundle(PostBarAdministratorHolder.class.getSimpleName());
                if (boardResult != null && ApiResponse.isSuccess(boardResult.getInt("code"))) {
                    info = boardResult.containsKey("key_bundle_result") ? boardResult.getParcelable("key_bundle_result") : new PostBarAdminData();
                }
                break;
            }
            default:
                break;
        }
        return info;
    }

    @Override
    public final void setBoard(int position, BoardItemInfo entity) {
        super.setBoard(position, entity);
    }

    /**
     * batchMode drops the /api/ prefix from the method name. The request name is the holder
     * class's simple name, the same key parseRankResult reads, so the two must stay in step. Any
     * actionId other than 0, 1 or 2, such as 3 or 9, builds the manager-list request.
     */
    public static RequestBuilder createRequest(int actionId, long ucid, boolean batchMode) {
        RequestBuilder request;
        switch (actionId) {
            case 0:
                request = new RequestBuilder.Builder().setName(PersonalFlowerBoardHolder.class.getSimpleName()).setUrl(batchMode ? "star.rank.getUserRank" : "/api/star.rank.getUserRank").setRetry(new RequestBuilder.RetryPolicy(1, 4)).setParams(RequestBuilder.params().add("starUcid", ucid).build()).setResultType(UserRankData.class).build();
                break;
            case 1:
                request = new RequestBuilder.Builder().setName(GuildFlowerBoardHolder.class.getSimpleName()).setUrl(batchMode ? "star.rank.getGuildRank" : "/api/star.rank.getGuildRank").setRetry(new RequestBuilder.RetryPolicy(1, 4)).setParams(RequestBuilder.params().add("starUcid", ucid).build()).setResultType(GuildRankData.class).build();
                break;
            case 2:
                request = new RequestBuilder.Builder().setName(BlogActiveBoardHolder.class.getSimpleName()).setUrl(batchMode ? "star.user.getTribeHotList" : "/api/star.user.getTribeHotList").setRetry(new RequestBuilder.RetryPolicy(1, 4)).setParams(RequestBuilder.params().add("starUcid", ucid).build()).setResultType(BlogActiveData.class).build();
                break;
            default:
                request = new RequestBuilder.Builder().setName(PostBarAdministratorHolder.class.getSimpleName()).setUrl(batchMode ? "star.user.getManagerList" : "/api/star.user.getManagerList").setRetry(new RequestBuilder.RetryPolicy(1, 4)).setParams(RequestBuilder.params().add("starUcid", ucid).build()).setResultType(PostBarAdminData.class).build();
                break;
        }
        return request;
    }

    public final void loadRank(long starUcid, int action) {
        // The same action number is both the request type and the results slot SingleRankCallback
        // fills.
        new RequestExecutor(createRequest(action, starUcid, false)).execute(new SingleRankCallback(this, action));
    }

    public final void loadRanks(long starUcid, Set<Integer> actions) {
        // One slot per board type. Types missing from actions leave their slot null, and an index
        // outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        RequestBuilder[] requests = new RequestBuilder[4];
        for (Integer index : actions) {
            if (index != null) {
                requests[index] = createRequest(index, starUcid, true);
            }
        }
        // MultiRankCallback gets the same set, so it stores exactly the types that were requested.
        new BatchRequestExecutor(requests).execute(new MultiRankCallback(this, actions));
    }

    @Override
    public final int toIndex(int i) {
        return i;
    }
}
