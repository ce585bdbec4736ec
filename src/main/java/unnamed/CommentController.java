package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * The comment half of a topic page: loads the topic together with its comments (a
 * CombinedRequest) into the page's list, and reports errors through the page's state view.
 */
public final class CommentController {
    public final TopicCommentHolder holder;
    public final TopicDetailModel model;
    public final ListPresenter<TopicComment, CommentList> listPresenter;
    public final RequestStateTracker requestTracker = new RequestStateTracker();
    public TopicDetailFragment stateController;

    public CommentController(TopicCommentHolder holder, TopicDetailModel model, ListPresenter<TopicComment, CommentList> listPresenter) {
        this.holder = holder;
        this.model = model;
        this.listPresenter = listPresenter;
    }

    public void bind(TopicDetailFragment fragment) {
        this.stateController = fragment;
    }

    /** Loads the topic of the model and its comments in the saved order; the argument is unused. */
    public void load(Object unused) {
        TopicInfo info = model.infoStore.getInfo();
        if (info == null) {
            return;
        }
        requestTracker.setRequestState(CombinedRequest.class.getName().hashCode(), 2);
        new CombinedRequest(info.getId(), CommentOrderConfig.getOrder()).execute(listPresenter);
    }
}
