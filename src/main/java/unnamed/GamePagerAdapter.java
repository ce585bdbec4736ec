/*
 * Shows a user's visible games in a ViewPager, columnCount (4) per page, with each page a
 * horizontal LinearLayout of icon-and-name items. Pages are built in instantiateItem and cached in
 * pageViews by position. They are added to and removed from the pager as it scrolls. Clicking an
 * icon logs a statistics event chosen by source and opens that game's detail page.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏软件适配器
 * 
 */
public final class GamePagerAdapter extends BasePagerAdapter implements View.OnClickListener {

    /**
     * 持有的数据列表
     */
    private List<UserPlayGame> games = new ArrayList<UserPlayGame>();

    /**
     * 来源源头 个人中心/ 其他人个人中心
     */
    private int source;
    /**
     * 列数
     */
    private int columnCount = 4;

    private ImageLoaderFacade imageLoader;

    /**
     * 游戏显示配置
     */
    private ImageOptions.DisplayOptions displayOptions;

    /**
     * 缓存的ViewPager页面
     */
    private SparseArray<View> pageViews = new SparseArray<View>();

    private Context context;

    /**
     * Only games with isVisible set are kept; a null list leaves the adapter with zero pages.
     */
    public GamePagerAdapter(Context context, List<UserPlayGame> data, int source) {
        this.source = source;
        imageLoader = ImageLoaderFacade.getInstance();
        displayOptions = ImageOptionsFactory.getRoundedTenOptions();
        if (data != null) {
            for (UserPlayGame game : data) {
                if (game.isVisible) {
                    games.add(game);
                }
            }
        }
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ngiv_item_icon:
                // The tag is the UserPlayGame set on the icon when its page was built.
                UserPlayGame ngGame = (UserPlayGame) v.getTag();
                String gameId = String.valueOf(ngGame.gameId);
                if (source == 0) {// 点击他人个人中心游戏为 0
                    StatisticsTracker.getInstance().track("detail_game",
                            "grzy_tzw", gameId, "");
                } else if (source == 1) {// 除去他人个人中心之外的游戏为 1
                    StatisticsTracker.getInstance().track("detail_game",
                            "wdzy_wzw", gameId, "");
                }
                // gameId goes through a string and back to an int for the detail page bundle.
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(),StatBundleHelper.ofGame(Integer.parseInt(gameId)));
                break;
        }
    }


    @Override
    public final int getCount() {
        return getPageCount();
    }

    @Override
    public final boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the page view itself as the key object, so identity is the test.
        return v == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View pageView;
        View createdView = null;
        // A page built once is taken from the cache on later visits instead of being inflated
        // again.
        if (pageViews.get(position) != null) {
            createdView = pageViews.get(position);
        } else if (position < getPageCount()) {
            LayoutInflater inflater = LayoutInflater.from(BrivoViaClientApplication.getInstance());
            LinearLayout pageContainer = new LinearLayout(BrivoViaClientApplication.getInstance());
            int currentIndex = 0;
            for (int colId = 0; colId < columnCount; colId++) {
                // Index into the whole list. For example, position 2 with 4 columns covers indexes
                // 8 to 11.
                currentIndex = position * columnCount + colId;
                GameViewHolder holder = new GameViewHolder();
                pageView = inflater.inflate(R.layout.item_user_set_hobby_gameitem, null);
                holder.iconView = (NGImageView) pageView.findViewById(R.id.ngiv_item_icon);
                holder.nameView = (TextView) pageView.findViewById(R.id.tv_item_name);
                pageView.setTag(holder);

                if (currentIndex < games.size()) {
                    UserPlayGame game = games.get(currentIndex);
                    holder.nameView.setText(game.shortName);
                    holder.iconView.setImageURL(game.iconUrl, displayOptions, null);
                    holder.iconView.setTag(game);
                    holder.iconView.setOnClickListener(GamePagerAdapter.this);

                } else {
                    // INVISIBLE keeps the empty slot's space, so items on a partly filled last
                    // page keep the same width and position as on full pages.
                    pageView.setVisibility(View.INVISIBLE);
                }

                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 on each item splits the row width equally among the columns.
                contentParams.weight = 1;
                contentParams.gravity = Gravity.CENTER;
                pageContainer.addView(pageView, contentParams);
            }
            pageViews.put(position, pageContainer);
            createdView = pageContainer;

        }
        if (createdView != null) {
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            createdView.setLayoutParams(layout);
            // The view must have no parent here; destroyItem removes it, so a cached page can be
            // added again.
            container.addView(createdView);

        }
        return createdView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        try {
            container.removeView((View) obj);
        } catch (Exception e) {
            Logger.logStackTrace();
        }
    }

    /**
     * 获取页数
     * 
     * @return 页数
     */
    private int getPageCount() {
        // Rounds up so a partly filled last page counts. For example, 9 games give ceil(9/4) = 3
        // pages, and 0 games give 0.
        return (int) Math.ceil((double) games.size() / columnCount);
    }


    /**
     * Holds the icon and name views of one item; it is set as the item view's tag.
     */
    public final class GameViewHolder {
        /**
         * 软件图标
         */
        public NGImageView iconView;
        /**
         * 软件名称
         */
        public TextView nameView;
    }

   
}
