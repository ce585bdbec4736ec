/*
 * Shows a game's news section: a header button, an optional content area chosen by layoutType, up
 * to three article rows and a row of tag buttons. initViews inflates the content stub as a single
 * video cover when layoutType is 1, or as a horizontal tag list when it is above 1. It then
 * appends the article rows and tagCount tag views to the root LinearLayout. bindData takes a
 * GameArticleInfo from data, fills the video or tag list, the rows and the tag buttons, and
 * attaches listeners that open article, video, live or list pages. One JSON tag array per bind is
 * shared by every tag listener and the more button, and initViews must run before bindData.
 */
package unnamed;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.InnerRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameNewsViewHolder extends GameDetailViewHolder
{
    /**
     * Views of one article row: the coloured category badge and the single-line title.
     */
    final class ArticleItemHolder
    {
        public TextView categoryView;
        public TextView titleView;
    }
    
    /**
     * Rounded display options for the video cover, sized by a dimension resource.
     */
    private ImageOptions.DisplayOptions optionScreenShots;
    private ViewStub contentStub;
    /**
     * The video fields are set only when layoutType is 1 and initViews inflated the stub;
     * otherwise they stay null and bindData skips the video.
     */
    private ImageView videoCover;
    private ViewStub videoPlayStub;
    private TextView videoTitle;
    private List<ArticleItemHolder> articleItems = new ArrayList<>();
    /**
     * Set only when layoutType is above 1 and the stub was inflated.
     */
    private InnerRecyclerView tagRecyclerView;
    private List<TextView> tagViews = new ArrayList<>();
    private LinearLayout tagContainer;
    private TextView moreButton;
    /**
     * 1 gives a single video cover, above 1 gives a horizontal tag list, and any other value hides
     * the content area.
     */
    private int layoutType = 0;
    /**
     * Number of tag views built; bindData indexes them once per tag, so it must be at least the
     * number of entries in articleTagList.
     */
    private int tagCount = 0;
    /**
     * Requested article rows; initViews caps it at three.
     */
    private int articleCount = 0;
    private GameArticleInfo articleInfo;
    
    public GameNewsViewHolder(final View rootView, final int layoutType, final int tagCount, final int articleCount) {
        super(rootView);
        this.layoutType = layoutType;
        this.tagCount = tagCount;
        this.articleCount = articleCount;
        this.optionScreenShots = ImageOptionsFactory.getRoundedAlphaOptionsSmall(this.context.getResources().getDimensionPixelSize(R.dimen.sns_option_screen_shots));
    }
    
    @Override
    public final void bindData() {
        // data.data must hold a GameArticleInfo, or the cast throws.
        this.articleInfo = (GameArticleInfo)this.data.data;
        this.moreButton.setText(this.data.title);
        if (this.layoutType == 1) {
            // Skipped when there are no videos or the video views were never created, for example
            // when the stub had been inflated before initViews.
            if (this.articleInfo.gameVideoInfoList.size() != 0 && this.videoCover != null && this.videoTitle != null && this.videoPlayStub != null) {
                final GameVideoInfo gameVideoInfo = this.articleInfo.gameVideoInfoList.get(0);
                final ImageLoaderFacade instance = ImageLoaderFacade.getInstance();
                final String imgUrl = gameVideoInfo.imgUrl;
                final ImageView videoCover = this.videoCover;
                final ImageOptions.DisplayOptions optionScreenShots = this.optionScreenShots;
                instance.displayImage(imgUrl, videoCover, optionScreenShots);
                this.videoTitle.setText(gameVideoInfo.title);
                // type 1 为直播，其余为普通视频
                View.OnClickListener video = null;
                if (gameVideoInfo.type == 1) {
                    // Once a ViewStub is inflated it leaves its parent, so only the first live
                    // bind inflates the play overlay; later binds only change its visibility.
                    if (this.videoPlayStub.getParent() != null) {
                        this.videoPlayStub.inflate();
                    }
                    this.videoPlayStub.setVisibility(View.VISIBLE);
                    video = new VideoLiveClickListener(this, gameVideoInfo);
                }
                else {
                    // For ordinary videos the overlay is hidden; setting GONE on a stub that was
                    // never inflated leaves it uninflated.
                    this.videoPlayStub.setVisibility(View.GONE);
                    video = new VideoDetailClickListener(this, gameVideoInfo);
                }
                this.videoCover.setOnClickListener(video);
            }
        }
        else if (this.layoutType > 1 && this.articleInfo.gameArticleList.size() != 0 && this.tagRecyclerView != null) {
            this.tagRecyclerView.setAdapter(new TagAdapter(this.context, this.articleInfo.articleTagList, this.articleInfo.gameVideoInfoList, this.callback));
        }
        // Binds only as many rows as both lists allow: 5 articles and 3 rows bind 3, while 1
        // article leaves rows 2 and 3 unchanged.
        final int min = Math.min(this.articleInfo.gameArticleList.size(), this.articleItems.size());
        for (int i = 0; i < min; ++i) {
            final ArticleItemHolder articleItemHolder = this.articleItems.get(i);
            if (articleItemHolder != null) {
                final GameArticle gameArticle = this.articleInfo.gameArticleList.get(i);
                articleItemHolder.categoryView.setText(gameArticle.catename);
                articleItemHolder.titleView.setText(gameArticle.title);
                // One listener is shared by badge and title, so either opens the same article.
                final ArticleClickListener articleClickListener = new ArticleClickListener(this, gameArticle);
                articleItemHolder.categoryView.setOnClickListener(articleClickListener);
                articleItemHolder.titleView.setOnClickListener(articleClickListener);
            }
        }
        // Builds one JSON entry per tag with its name and its url. When the url is empty, a list
        // url is built from cateId, so cateId 3 gives "/article/listType.html?fid=3".
        if (this.articleInfo.articleTagList.size() > 0) {
            final JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < this.articleInfo.articleTagList.size(); ++j) {
                final ArticleTag articleTag = this.articleInfo.articleTagList.get(j);
                final JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(articleTag.url)) {
                    ToastUtil3.putJson(jsonObject, "url", articleTag.url);
                }
                else {
                    ToastUtil3.putJson(jsonObject, "url", "/article/listType.html?fid=" + articleTag.cateId);
                }
                ToastUtil3.putJson(jsonObject, "name", articleTag.getTagName());
                jsonArray.put(jsonObject);
            }
            // Tag view k gets tag k's name and a listener that holds index k and the whole array,
            // so the list page can open on that tab.
            for (int k = 0; k < this.articleInfo.articleTagList.size(); ++k) {
                final ArticleTag articleTag2 = this.articleInfo.articleTagList.get(k);
                this.tagViews.get(k).setText(articleTag2.getTagName());
                this.tagViews.get(k).setOnClickListener(new TagClickListener(this, k, jsonArray, articleTag2));
            }
            // The more button gets a listener only when tags exist; otherwise it keeps any earlier
            // listener.
            this.moreButton.setOnClickListener(new MoreTagsClickListener(this, jsonArray));
        }
    }
    
    @Override
    public final void initViews() {
        final Resources resources = this.context.getResources();
        this.moreButton = (TextView) this.rootView.findViewById(R.id.guild_more_button);
        this.contentStub = (ViewStub) this.rootView.findViewById(R.id.sns_content_stub);
        // The stub's params are edited before inflate because a ViewStub hands its own layout
        // params to the view it inflates.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentStub.getLayoutParams();
        // 1：单个视频封面；大于 1：横向列表；其余隐藏
        if (this.layoutType == 1) {
            this.contentStub.setLayoutResource(R.layout.sns_game_news_view_holder_6);
            // getParent() is null once the stub has been inflated, so a repeated call skips
            // inflation and leaves the view fields as they were.
            if (this.contentStub.getParent() != null) {
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.sns_height_2);
                // The chained assignment gives both side margins the same dimension.
                layoutParams.rightMargin = (layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.sns_left_margin));
                final View inflate = this.contentStub.inflate();
                this.contentStub.setVisibility(View.VISIBLE);
                this.videoCover = (ImageView) inflate.findViewById(R.id.sns_video_cover);
                this.videoPlayStub = (ViewStub) inflate.findViewById(R.id.sns_video_play_stub);
                this.videoTitle = (TextView) inflate.findViewById(R.id.sns_video_title);
            }
        }
        else if (this.layoutType > 1) {
            this.contentStub.setLayoutResource(R.layout.sns_game_news_view_holder_5);
            if (this.contentStub.getParent() != null) {
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.sns_height);
                layoutParams.rightMargin = (layoutParams.leftMargin = 0);
                this.tagRecyclerView = (InnerRecyclerView) this.contentStub.inflate();
                this.contentStub.setVisibility(View.VISIBLE);
                // Orientation 0 is horizontal, not reversed.
                this.tagRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
                this.tagRecyclerView.addItemDecoration(new DividerItemDecoration(resources.getDimensionPixelSize(R.dimen.sns_left_margin), (byte)0));
            }
        }
        else {
            this.contentStub.setVisibility(View.GONE);
        }
        // At most three rows are built, and the row index picks the badge background; for example,
        // articleCount 5 builds rows 0, 1 and 2.
        final int min = Math.min(this.articleCount, 3);
        for (int i = 0; i < min; ++i) {
            final LinearLayout linearLayout = new LinearLayout(this.context);
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.context.getResources().getDimensionPixelSize(R.dimen.sns_layout_params2));
            linearLayout.setGravity(Gravity.CENTER);
            final int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.sns_left_margin);
            linearLayout.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
            final TextView textView = new TextView(this.context);
            final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.sns_layout_params3), this.context.getResources().getDimensionPixelSize(R.dimen.sns_game_news_view_holder_7));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(this.context.getResources().getColor(R.color.game_calendar_footer_bg));
            textView.setTextSize(12.0f);
            switch (i) {
                default: {
                    ViewHelper.setViewBackground(textView, this.context.getResources().getDrawable(R.drawable.sns_game_news_view_holder_2));
                    break;
                }
                case 0: {
                    ViewHelper.setViewBackground(textView, this.context.getResources().getDrawable(R.drawable.sns_game_news_view_holder_2));
                    break;
                }
                case 1: {
                    ViewHelper.setViewBackground(textView, this.context.getResources().getDrawable(R.drawable.sns_game_news_view_holder));
                    break;
                }
                case 2: {
                    ViewHelper.setViewBackground(textView, this.context.getResources().getDrawable(R.drawable.sns_game_news_view_holder_3));
                    break;
                }
            }
            linearLayout.addView(textView, layoutParams3);
            final TextView textView2 = new TextView(this.context);
            textView2.setTextSize(14.0f);
            textView2.setTextColor(this.context.getResources().getColor(R.color.comment_order_text_normal));
            textView2.setSingleLine();
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            final LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams4.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.sns_left_margin);
            linearLayout.addView(textView2, layoutParams4);
            ((LinearLayout) this.rootView).addView(linearLayout, layoutParams2);
            final View view = new View(this.context);
            final LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams5.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.sns_left_margin);
            layoutParams5.rightMargin = layoutParams5.leftMargin;
            view.setBackgroundColor(this.context.getResources().getColor(R.color.game_comment_divider_color));
            ((LinearLayout) this.rootView).addView(view, layoutParams5);
            final ArticleItemHolder articleItemHolder = new ArticleItemHolder();
            articleItemHolder.categoryView = textView;
            articleItemHolder.titleView = textView2;
            // The holder is stored in index order, so bindData fills row i with article i.
            this.articleItems.add(articleItemHolder);
        }
        final int n = this.tagCount;
        final Resources resources2 = this.context.getResources();
        final LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        (this.tagContainer = new LinearLayout(this.context)).setOrientation(LinearLayout.HORIZONTAL);
        final int dimensionPixelSize2 = resources2.getDimensionPixelSize(R.dimen.sns_top_margin);
        final int dimensionPixelSize3 = resources2.getDimensionPixelSize(R.dimen.sns_other_home_page_6);
        final int dimensionPixelSize4 = resources2.getDimensionPixelSize(R.dimen.sns_dimension_pixel_size4);
        this.tagContainer.setPadding(dimensionPixelSize2, dimensionPixelSize3, dimensionPixelSize2, dimensionPixelSize4);
        ((LinearLayout) this.rootView).addView(this.tagContainer, layoutParams6);
        final int dimensionPixelSize5 = resources2.getDimensionPixelSize(R.dimen.sns_dimension_pixel_size5);
        // Zero width with weight 1 gives each tag view an equal share of the container; 4 tags
        // each take a quarter minus their margins.
        for (int j = 0; j < n; ++j) {
            final TextView textView3 = new TextView(this.context);
            final LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, dimensionPixelSize5, 1.0f);
            layoutParams7.rightMargin = (layoutParams7.leftMargin = resources2.getDimensionPixelSize(R.dimen.sns_top_margin));
            textView3.setBackgroundResource(R.drawable.sns_game_news_view_holder_4);
            textView3.setGravity(Gravity.CENTER);
            textView3.setTextColor(resources2.getColor(R.color.sns_game_news_view_holder_8));
            textView3.setTextSize(13.0f);
            this.tagContainer.addView(textView3, layoutParams7);
            this.tagViews.add(textView3);
        }
    }
}
