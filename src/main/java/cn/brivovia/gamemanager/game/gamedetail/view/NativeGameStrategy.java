/*
 * Shows a row of strategy tags above a web container, loads the chosen tag's url and tells a
 * listener which tag is selected. setTags builds the tag views as left, middle and right pieces
 * with dividers between them. It registers each tag in tagMap under its strategy type and selects
 * the first one. refreshSelection then loads that tag's url, restyles every tag and calls the
 * listener, so it has to run after setTags. Once attachDrawer has set a web-view scroll listener,
 * scroll positions reach handleScroll, which switches the drawer header mode and the expanded
 * flag.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;

import unnamed.StrategyTabClickListener;
import unnamed.StrategyScrollListener;
import unnamed.StrategyWebContainer;
import unnamed.DetailPage;
import unnamed.ViewHelper;

public class NativeGameStrategy extends LinearLayout implements SlidingDrawer.ScrollableContent, DetailPage {
    private String mTitle;
    public String mTagLabel;
    private Fragment mOwnerFragment;

    public StrategyWebContainer mWebContainer;

    public int offset;

    private int mNormalTextColor;
    private int mSelectedTextColor;
    private Drawable mNormalLeftDrawable;
    private Drawable mNormalMiddleDrawable;
    private Drawable mNormalRightDrawable;
    private Drawable mSelectedLeftDrawable;
    private Drawable mSelectedMiddleDrawable;
    private Drawable mSelectedRightDrawable;

    private boolean mMultiTag;

    /**
     * In multi-tag mode, type is the position (1 left, 2 middle, 3 right). In single-tag mode,
     * type holds the strategy type and view stays null.
     */
    final class TagInfo {
        TextView view;
        int type;
        String url;
        String tagName;
    }

    /**
     * Keyed by strategy type, so two tags with the same type leave only the later entry here,
     * while both views stay in the container.
     */
    private SparseArray<TagInfo> tagMap = new SparseArray<>();

    /**
     * These static helpers let other classes read or change the offset and selection and reach the
     * private handleScroll.
     */
    public static int getOffset(NativeGameStrategy strategy) {
        return strategy.offset;
    }

    public static int setSelectedType(NativeGameStrategy strategy, int type) {
        strategy.selectedType = type;
        return type;
    }

    public static int getSelectedType(NativeGameStrategy strategy) {
        return strategy.selectedType;
    }

    public static void dispatchScroll(NativeGameStrategy strategy, int scrollY) {
        strategy.handleScroll(scrollY);
    }

    public NativeGameStrategy(Context context) {
        super(context);
        init();
    }

    public NativeGameStrategy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // The inflated layout has to come first so that tag_container sits above the web container
        // added next.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_strategy, this);

        mWebContainer = new StrategyWebContainer(getContext());
        addView(mWebContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mWebContainer.getWebView().setWebViewClient(new GameDetailNativePage.PageWebClient());

        mNormalTextColor = getContext().getResources().getColor(R.color.text_main_gray);
        mSelectedTextColor = getContext().getResources().getColor(R.color.text_main_green);

        // These cached drawables are used only when refreshSelection restyles tags; setTags gives
        // each new tag a freshly loaded normal drawable.
        mNormalLeftDrawable = getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_normal_left);
        mNormalMiddleDrawable = getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_normal_middle);
        mNormalRightDrawable = getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_normal_right);

        mSelectedLeftDrawable = getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_selected_left);
        mSelectedMiddleDrawable = getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_selected_middle);
        mSelectedRightDrawable = getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_selected_right);
    }

    @Override
    public void setOwerFragment(BaseTabFragment tabFragment) {
        mOwnerFragment = tabFragment;
        mWebContainer.setOwerFragment(tabFragment);
    }

    @Override
    public WebViewEx getWebView() {
        return mWebContainer.getWebView();
    }

    /**
     * -1 means nothing has been selected; setTags sets it to the first tag's strategy type.
     */
    public int selectedType = -1;

    // type: 1-左, 2-中, 3-右
    public final void setTags(ArrayList<GameStrategyTagInfo> tags) {
        // A null or empty list changes nothing, not even selectedType.
        if (tags != null && tags.size() > 0) {
            if (tags.size() > 1) {
                LinearLayout tagContainer = (LinearLayout) findViewById(R.id.tag_container);
                int type;
                LinearLayout.LayoutParams lp;
                TextView tagView;
                for (int i = 0; i < tags.size(); i++) {
                    // Position decides the shape: three tags give types 1, 2 and 3, while two tags
                    // give 1 and 3 with no middle piece.
                    if (i == 0) { // left
                        type = 1;
                    } else if (i > 0 && i < tags.size() - 1) { // middle
                        type = 2;
                    } else { // right
                        type = 3;
                    }

                    String tag = tags.get(i).tagName;
                    String url = tags.get(i).url;
                    int categoryId = tags.get(i).strategyType;

                    tagView = new TextView(getContext());
                    tagView.setText(tag);
                    tagView.setGravity(Gravity.CENTER);

                    switch (type) {
                        case 1:
                            ViewHelper.setViewBackground(tagView, getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_normal_left));
                            break;
                        case 2:
                            ViewHelper.setViewBackground(tagView, getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_normal_middle));
                            break;
                        case 3:
                            ViewHelper.setViewBackground(tagView, getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_normal_right));
                            break;
                    }

                    final TagInfo tagInfo = new TagInfo();
                    tagInfo.url = url;
                    tagInfo.type = type;
                    tagInfo.view = tagView;
                    tagInfo.tagName = tag;

                    // The view carries its strategy type, which is the same key used in tagMap.
                    tagView.setTag(categoryId);

                    // Zero width with weight 1 gives every tag an equal share of the row.
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

                    tagContainer.addView(tagView, lp);
                    tagMap.put(categoryId, tagInfo);

                    tagView.setOnClickListener(new StrategyTabClickListener(this));

                    // Adds a 1-pixel divider after every tag except the last; the size check is
                    // always true inside this multi-tag branch.
                    if (tags.size() != 1 && i != tags.size() - 1) {
                        lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                        View vTmp = new View(getContext());
                        ViewHelper.setViewBackground(vTmp, getContext().getResources().getDrawable(R.drawable.shape_strategy_tag_divider));
                        tagContainer.addView(vTmp, lp);
                    }
                }

                mMultiTag = true;

            } else {
                // With a single tag no view is built, and mMultiTag false stops refreshSelection
                // from touching the null view.
                mMultiTag = false;
                final TagInfo tagInfo = new TagInfo();
                tagInfo.url = tags.get(0).url;
                tagInfo.type = tags.get(0).strategyType;
                tagInfo.tagName = tags.get(0).tagName;
                tagMap.put(tags.get(0).strategyType, tagInfo);
            }

            // This only marks the first tag; nothing is loaded until refreshSelection runs.
            selectedType = tags.get(0).strategyType;
        }

    }

    private int lastSelectedType = -1;

    public final void refreshSelection() {
        // Reselecting the current type is ignored, so a repeated click does not reload the url.
        if (selectedType == lastSelectedType) {
            return;
        }

        // If the type has no entry, nothing is loaded or restyled, but lastSelectedType is still
        // updated below.
        final TagInfo tagInfo = tagMap.get(selectedType);
        if (tagInfo != null) {
            // An empty url keeps the web view on its current page while the tag styling still
            // changes.
            if (!TextUtils.isEmpty(tagInfo.url)) {
                mWebContainer.getWebView().loadUrlExt(tagInfo.url);
            }

            if (mMultiTag) {
                Drawable drawable = null;
                boolean selected = false;

                // 刷新视图
                int length = tagMap.size();
                // Every tag is restyled, and the match is by object identity, so exactly the one
                // found entry is shown as selected.
                for (int i = 0; i < length; i++) {
                    TagInfo tagInfo2 = tagMap.valueAt(i);
                    if (tagInfo2 == null) continue;
                    selected = tagInfo2 == tagInfo;
                    switch (tagInfo2.type) {
                        case 1:
                            drawable = selected ? mSelectedLeftDrawable : mNormalLeftDrawable;
                            break;
                        case 2:
                            drawable = selected ? mSelectedMiddleDrawable : mNormalMiddleDrawable;
                            break;
                        case 3:
                            drawable = selected ? mSelectedRightDrawable : mNormalRightDrawable;
                            break;
                        default:
                            drawable = null;
                            break;
                    }

                    if (drawable != null) {
                        ViewHelper.setViewBackground(tagInfo2.view, drawable);
                    }
                    tagInfo2.view.setTextColor(selected ? mSelectedTextColor : mNormalTextColor);
                }
            }

            // Called with the tag name after the load and restyle, and skipped when no listener is
            // set.
            if (listener != null) {
                listener.onTagSelected(tagInfo.tagName);
            }
        }

        lastSelectedType = selectedType;
    }

    @Override
    public void scrollToTop() {
    }

    private SlidingDrawer drawer = null;

    /**
     * attach到抽屉容器
     *
     * @param drawer
     */
    @Override
    public final void attachDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;

        // Scroll positions only reach handleScroll after this listener is installed, so the drawer
        // must be attached first.
        mWebContainer.getWebView().setBrowserOnScrollListner(new StrategyScrollListener(this));
    }

    @Override
    public boolean isScroll() {
        return false;
    }

    @Override
    public final void onDrawerScroll() {
        // Replays the last known position; before any scroll it is -1, which counts as expanded.
        handleScroll(lastScrollY);
    }

    private int lastScrollY = -1;

    /**
     * Stores scrollY even without a drawer, so a later onDrawerScroll can replay it.
     */
    private void handleScroll(int scrollY) {
        lastScrollY = scrollY;

        if (drawer != null) {
            // Anything above 5 pixels counts as scrolled: 6 gives header mode 0 and collapsed,
            // while 5 or less gives mode 2 and expanded.
            if (scrollY > 5) {
                drawer.setHeaderMode(0);
                expanded = false;
            } else {
                drawer.setHeaderMode(2);
                expanded = true;
            }
        }
    }

    /**
     * Stays false until the first handleScroll call with a drawer attached.
     */
    private boolean expanded;

    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public void loadView() {

    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getTagLabel() {
        return mTagLabel;
    }

    @Override
    public String getOriginalURL() {
        // There is no url of its own to report, so this always returns null.
        return null;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(String tag);
    }

    /**
     * Optional and set directly; refreshSelection reports the selected tag name to it.
     */
    public OnTagSelectedListener listener;
}
