/*
 * Fills the game information section: an optional notice ticker, an optional recharge bar, a
 * horizontal screenshot list, tag chips, a review line and an expandable description. The
 * constructor records which optional parts to show and sizes the tags. initViews looks up or
 * inflates the views, and bindData then fills them from a GameDetailInfo, so initViews has to run
 * first. Notice rotation runs every 3 seconds through handler and NoticeRotateTask; it starts on
 * bind and on attach and stops on detach. Listener classes read noticeSwitcher, detailInfo,
 * handler and descriptionLayout back from this holder.
 */
package unnamed;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;
import cn.brivovia.gamemanager.game.gamedetail.model.GameTag;
import cn.brivovia.gamemanager.game.gamedetail.view.InnerRecyclerView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;

public final class GameInfoHolder extends GameDetailViewHolder {
    private final boolean showNotice;
    private final boolean showRecharge;
    private final boolean showImages;
    TextSwitcher noticeSwitcher;
    /**
     * A no-argument Handler binds to the looper of the thread that creates this holder; it runs
     * noticeRotator.
     */
    Handler handler = new Handler();
    GameDetailInfo detailInfo;
    private ViewStub noticeStub;
    private ViewStub rechargeStub;
    private View rechargeView;
    private TextView discountText;
    private TextView guideText;
    private TextView buyButtonText;
    private InnerRecyclerView imageList;
    private LinearLayout tagContainer;
    private TextView reviewText;
    ExpandableTextLayout descriptionLayout;
    private final int tagWidth;
    private final int tagHeight;
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    private Runnable noticeRotator = new NoticeRotateTask(this);
    private ViewSwitcher.ViewFactory switcherFactory = new NoticeViewFactory(this);

    public GameInfoHolder(View root, boolean hasNotice, boolean showRecharge, boolean hasImage) {
        super(root);
        showNotice = hasNotice;
        this.showRecharge = showRecharge;
        showImages = hasImage;
        // Five tags share the screen width minus six paddings. For example, a 1080 px screen with
        // a 12 px padding gives (1080 - 72) / 5 = 201 px, rounded down by integer division.
        tagWidth = (ForumToastUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.detail_base_module_padding_mid) * 6) / 5;
        tagHeight = context.getResources().getDimensionPixelSize(R.dimen.detail_game_tag_height);
    }

    @Override
    public void initViews() {
        // 添加游戏公告栏
        noticeStub = (ViewStub) rootView.findViewById(R.id.view_stub_game_notice);
        if (showNotice) {
            // A ViewStub has a parent only until it is inflated, so inflate runs once and later
            // calls just make the stub visible.
            if (noticeStub.getParent() != null) {
                View noticeRoot = noticeStub.inflate();
                noticeSwitcher = (TextSwitcher) noticeRoot.findViewById(R.id.bugle_switcher);
            } else {
                noticeStub.setVisibility(View.VISIBLE);
            }
            // setFactory makes the switcher create its two child views through NoticeViewFactory;
            // the in and out animations play on each text change.
            noticeSwitcher.setFactory(switcherFactory);
            noticeSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.caul_push_up_in));
            noticeSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.caul_push_up_out));
        }

        // 添加充值折扣栏
        rechargeStub = (ViewStub) rootView.findViewById(R.id.view_stub_game_recharge);
        if (showRecharge) {
            // Same inflate-once rule as the notice stub; the three text views are only looked up
            // on the first inflate.
            if (rechargeStub.getParent() != null) {
                rechargeView = rechargeStub.inflate();
                discountText = (TextView) rechargeView.findViewById(R.id.discount_info);
                guideText = (TextView) rechargeView.findViewById(R.id.recharge_guide);
                buyButtonText = (TextView) rechargeView.findViewById(R.id.buy_btn);
            } else {
                rechargeStub.setVisibility(View.VISIBLE);
            }
        }

        // 添加游戏截图列表视图
        imageList = (InnerRecyclerView) rootView.findViewById(R.id.rv_game_image_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        imageList.setLayoutManager(layoutManager);
        // 根据是否有游戏截图来设置列表的高度
        int heightWithImage = context.getResources().getDimensionPixelSize(R.dimen.detail_game_image_list_height);
        int heightWithoutImage = context.getResources().getDimensionPixelSize(R.dimen.detail_game_image_list_height_small);
        // Only the list height depends on showImages; the list itself is hidden later in bindData
        // when there are no screenshots.
        int listHeight = showImages ? heightWithImage : heightWithoutImage;
        imageList.getLayoutParams().height = listHeight;
        // 填充游戏标签div
        tagContainer = (LinearLayout) rootView.findViewById(R.id.ll_game_tag_list);
        // 添加游戏评价视图
        reviewText = (TextView) rootView.findViewById(R.id.game_review);
        // 添加游戏介绍视图
        descriptionLayout = (ExpandableTextLayout) rootView.findViewById(R.id.game_description);
    }

    @Override
    public void bindData() {
        detailInfo = (GameDetailInfo) data.data;


        // 头部：填充游戏公告栏
        if (showNotice) {
            // Expects at least one notice when showNotice is set. The first notice's title is
            // shown, and the notice object is stored as the current view's tag, which
            // NoticeClickListener and NoticeRotateTask read to know what is displayed.
            GameNotice notice = detailInfo.gameNoticeList.get(0);
            noticeSwitcher.setText(notice.title);
            View firstView = noticeSwitcher.getCurrentView();
            firstView.setTag(notice);
            noticeSwitcher.setOnClickListener(new NoticeClickListener(this));
            // Starts the 3 second rotation; scheduleNoticeRotation first removes any pending run,
            // so binding again does not queue a second one.
            scheduleNoticeRotation();
        }
        // 头部：填充游戏充值折扣栏
        if (showRecharge) {
            discountText.setText(detailInfo.rechargeInfo.discountContent);
            guideText.setText(detailInfo.rechargeInfo.guideContent);
            buyButtonText.setText(detailInfo.rechargeInfo.buyButtonContent);
            RechargeClickListener evt = new RechargeClickListener(this);
            rechargeView.setOnClickListener(evt);
        }

        // 填充游戏截图列表
        if (detailInfo.gameImageList.size() > 0) {
            GameImageAdapter adapter = new GameImageAdapter(detailInfo.gameImageList, showImages, callback.gameId);
            imageList.setAdapter(adapter);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.detail_base_module_padding_mid);
            DividerItemDecoration decoration = new DividerItemDecoration(padding, (byte) 0);
            imageList.addItemDecoration(decoration);
            ImageScrollListener listener = new ImageScrollListener(ImageLoaderFacade.getInstance());
            imageList.addOnScrollListener(listener);
        } else {
            imageList.setVisibility(View.GONE);
        }

        // 填充游戏标签div
        if (detailInfo.gameTagList != null && detailInfo.gameTagList.size() != 0) {
            int tagMargin = context.getResources().getDimensionPixelSize(R.dimen.detail_base_module_padding_mid);
            int i = 0;
            for (GameTag tag : detailInfo.gameTagList) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tagWidth, tagHeight);
                param.gravity = Gravity.CENTER_HORIZONTAL;
                TextView tagView = new TextView(context);
                tagView.setGravity(Gravity.CENTER);
                tagView.setTextSize(12.0F);
                tagView.setTextColor(context.getResources().getColor(R.color.detail_tag_color));
                tagView.setBackgroundResource(R.drawable.android_drawable_bg_game_tag);
                tagView.setText(tag.tagName);
                GameTagClickListener tagClicked = new GameTagClickListener(this, tag);
                tagView.setOnClickListener(tagClicked);
                tagContainer.addView(tagView, param);
                // Every tag except the last gets a right margin. The change lands in the same
                // LayoutParams object already passed to addView, so it still applies; with three
                // tags, tags 0 and 1 get the margin.
                if (i < detailInfo.gameTagList.size() - 1) {
                    param.rightMargin = tagMargin;
                }
                i++;
            }
        } else {
            tagContainer.setVisibility(View.GONE);
        }

        // 填充游戏评价视图
        if (!TextUtils.isEmpty(detailInfo.gameReview)) {
            reviewText.setText(detailInfo.gameReview);
        } else {
            reviewText.setVisibility(View.GONE);
        }
        // 填充游戏介绍视图
        descriptionLayout.setTextWithDefaultState(
                detailInfo.gameDescription);
        descriptionLayout.expandListener = new DescriptionExpandListener(this);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // 公告轮播
        if (noticeSwitcher != null && hasLoaded) {
            if (showNotice) {
                scheduleNoticeRotation();
            }
        }
    }

    private void scheduleNoticeRotation() {
        // Removing before posting keeps at most one pending rotation, whether it is called from
        // bindData or onAttached.
        handler.removeCallbacks(noticeRotator);
        handler.postDelayed(noticeRotator, 3000L);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // 公告轮播
        if (noticeSwitcher != null && hasLoaded) {
            if (showNotice) {
                // Cancels the pending rotation; NoticeRotateTask reposts itself on each run, so
                // without this it would keep running after detach.
                handler.removeCallbacks(noticeRotator);
            }
        }
    }
}
