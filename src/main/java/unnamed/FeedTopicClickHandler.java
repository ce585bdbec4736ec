/*
 * Routes each tap on a feed topic to a page, a request or the album viewer, using its
 * FeedListSource for the feed type it passes on and for the list it changes. openDetail is the
 * shared path: it packs the topic into a bundle, sets the static TopicIdResolver.mode, and opens
 * TopicDetailFragment for a result. A like flips the topic's liked flag before its request and
 * flips it back on error. A comment delete changes the topic only after the service confirms it.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * The taps on a topic of a feed: the topic or its comments open the topic's page (a topic deleted
 * there leaves the list), the author's name opens the author's home page, like toggles the like
 * (feed.topic.like), and a video or link opens in the browser page.
 */
public final class FeedTopicClickHandler implements TopicActionListener<TopicInfo> {
    /**
     * Only a list that is a ListPresenter has its adapter changed after a delete; any other list
     * is left as it is.
     */
    final FeedListSource source;

    public FeedTopicClickHandler(FeedListSource source) {
        this.source = source;
    }

    /** Opens the topic's page, with the comment input shown when comment is set. */
    public void openDetail(final TopicInfo item, boolean comment) {
        // A null topic opens nothing and registers no result listener.
        if (item == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topicId", item.getId());
        bundle.putParcelable("topicInfo", item);
        bundle.putBoolean("showInput", comment);
        bundle.putInt("feedType", source.feedType);
        // This is a static field set on each open, so it holds the feed type of the page opened
        // last, from whichever feed that was.
        TopicIdResolver.mode = source.feedType;
        FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(TopicDetailFragment.class.getName(), bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // A topic deleted on its page ("detail_change_type" 3) leaves the list.
                if (result != null && result.getInt("detail_change_type") == 3 && source.list instanceof ListPresenter) {
                    BaseListAdapter adapter = ((ListPresenter) source.list).adapter;
                    // The topic captured at open time is removed by List.remove(Object); if the
                    // adapter no longer holds an equal item, nothing is removed, though the
                    // adapter is still redrawn.
                    adapter.items.remove(item);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onEventClick(TopicInfo item) {
        openDetail(item, false);
    }

    @Override
    public void onCommentIndicatorClick(TopicInfo item) {
        openDetail(item, false);
    }

    /**
     * Only the comment button, a comment tap and a reply open the page with the input shown; the
     * other taps open it plain.
     */
    @Override
    public void onCommentButtonClick(TopicInfo item) {
        openDetail(item, true);
    }

    @Override
    public void onShareClick(TopicInfo item) {
        // Share opens the topic's page rather than sharing directly.
        openDetail(item, false);
    }

    @Override
    public void onTitleClick(TopicInfo item) {
        // A topic with no author opens nothing.
        if (item != null && item.getAuthor() != null) {
            FriendNavigator.openUserHome(item.getAuthor().getUcid(), 12, null, new Bundle());
        }
    }

    @Override
    public void onLikeClick(final TopicInfo item) {
        if (item == null) {
            return;
        }
        // The flag flips before the request, and the request sends the new value: a topic at
        // liked=false sends like=true.
        item.liked = !item.liked;
        RequestBuilder request = new RequestBuilder.Builder().setPath("/api/feed.topic.like")
                .setParams(RequestBuilder.params().put("topicId", item.getId()).put("like", item.liked).build()).build();
        new RequestExecutor(request).execute(new RequestManager.RequestListener() {
            // There is nothing to do on success, since the flag already holds the new value.
            @Override
            public void onRequestFinished(Request r, Bundle data) {
            }

            @Override
            public void onRequestError(Request r, Bundle data, int code, int type, String msg) {
                // Flipping again restores the value from before the tap, and the service's message
                // is shown.
                item.liked = !item.liked;
                ToastUtil3.showToast(msg);
            }
        });
    }

    @Override
    public void onVideoPlayClick(String videoUrl) {
        AppUtils.openUrl(videoUrl);
    }

    @Override
    public void onLinkClick(TopicInfo item) {
        // A topic without share info opens nothing.
        if (item != null && item.getShareInfo() != null) {
            AppUtils.openUrl(item.getShareInfo().shareUrl);
        }
    }

    @Override
    public void onPhotoClick(java.util.List<String> photos, int index) {
        if (photos != null) {
            CommonViewUtils.openImageGallery(photos, index, 0);
        }
    }

    @Override
    public void onUserClick(GuildUserInfo user, TopicComment comment) {
        if (user != null) {
            FriendNavigator.openUserHome(user.getUcid(), 12, null, new Bundle());
        }
    }

    @Override
    public void onCommentClick(TopicComment comment, TopicInfo item) {
        openDetail(item, true);
    }

    @Override
    public void onCommentLongClick(TopicComment comment, TopicInfo item) {
        // A long press only records a stat, with the feed type as a string, such as "2" for a
        // guild feed.
        StatisticsTracker.getInstance().addEvent("btn_presscomment", String.valueOf(source.feedType));
    }

    @Override
    public void onReplyClick(TopicComment comment, TopicInfo item) {
        openDetail(item, true);
    }

    /** Deletes the comment at the service, then from the topic shown. */
    @Override
    public void onDeleteClick(final TopicComment comment, final TopicInfo item) {
        // The topic's comments are not touched until the service answers.
        RequestBuilder request = new RequestBuilder.Builder().setPath("/api/feed.comment.delete")
                .setParams(RequestBuilder.params().put("topicId", item.getId()).put("commentId", comment.getId()).build()).build();
        new RequestExecutor(request).execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request r, Bundle data) {
                // The comment is removed by equality from the topic's own list; a topic with no
                // comment list is left unchanged.
                if (item.getComments() != null) {
                    item.getComments().remove(comment);
                }
                if (source.list instanceof ListPresenter) {
                    ((ListPresenter) source.list).adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(Request r, Bundle data, int code, int type, String msg) {
                // On error the comment stays in the topic and only the message is shown.
                ToastUtil3.showToast(msg);
            }
        });
    }

    @Override
    public void onShowAllComments(TopicInfo item) {
        openDetail(item, false);
    }
}
