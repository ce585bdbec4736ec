/*
 * Builds a grid of recommended games in rows of up to four equal-width item views, with a divider
 * between rows. createViews builds the rows from the item count and collects the exposure stats
 * into one group per row, in row order. bindData binds each item with its listeners and then gives
 * each row its stats group. It must run after createViews and assumes the item count has not
 * changed since.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

public final class SingleGameRecommendHolder extends SingleGameBaseHolder {
    public IndexGameListData data;
    /**
     * Fetched once at construction; the item listener checks it for null before opening a page.
     */
    Environment environment = FrameworkFacade.getInstance().getEnvironment();
    public List<GameGridItemView> items = new ArrayList<GameGridItemView>();
    /**
     * Holds one list per row, in the same order as the rows were added to the container.
     */
    private List<ArrayList<ExposureStat>> exposureStats = new ArrayList<ArrayList<ExposureStat>>();
    
    public SingleGameRecommendHolder(View view) {
        super(view);
    }

    @Override
    public final void createViews() {
		super.createViews();
		this.data = ((IndexGameListData) this.gameData.data);
        // exposureStats must hold at least this many entries, or the get below throws.
        int count = this.data.dataWrapperList.size();
        int startPos, eachLineNum;

        // 每行最多 4 个
        for (startPos = 0; count > 0; count -= eachLineNum) {
            eachLineNum = Math.min(count, 4);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(context);
            line.setId(ViewIdGenerator.generateViewId());
            line.setLayoutParams(params);
            line.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(line);
            // Shared by every item in the row; a short row still fills the width, so in a row of
            // 2, each item takes half.
            android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            for (int index = 0; index < eachLineNum; ++index) {
                GameGridItemView item = new GameGridItemView(context);
                // 横行间距
                item.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.all_margin_middle));
                ((ViewGroup.MarginLayoutParams) item.findViewById(R.id.game_icon).getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(
                        R.dimen.all_margin_middle);
                item.setLayoutParams(itemParams);
                line.addView(item);
                items.add(item);
            }

            ArrayList<ExposureStat> stats = new ArrayList<ExposureStat>();
            for (int index = 0; index < eachLineNum; ++index) {
                // Adding startPos turns the row-local index into the item's overall index.
                stats.add(data.exposureStats.get(index + startPos));
            }
            exposureStats.add(stats);
            startPos += eachLineNum;
            
            // A divider is added only when more items remain after this row.
            if (count > eachLineNum) {
                container.addView(ViewHelper.createDividerViewWithId(context));
            }
        }
    }

    @Override
    public final void bindData() {
        int count = this.data.dataWrapperList.size();
        
        // 配置每个 item
        for (int index = 0; index < count; ++index) {
        	// Assumes createViews made one view per wrapper; if the list has grown since then,
        	// this get throws.
        	GameGridItemView item = items.get(index);
            DownLoadItemDataWrapper itemData = data.dataWrapperList.get(index);
            item.bindItem(itemData);
            item.setOnClickListener(new SingleGameRecommendItemClickListener(this, index));
            item.actionButton.setOnClickListener(new SingleGameRecommendDownloadClickListener(this, itemData, index));
        }

        // 启动 item 上面的曝光统计
        int count1 = 0;
        // The n-th child that passes the id check receives the n-th row group, so the check must
        // skip every child that is not a row.
        for (int np = 0; np < container.getChildCount(); ++np) {
            View wellGame = container.getChildAt(np);
            // The more frame and the dividers between lines have no stat group of their own, so
            // they are skipped.
            if (wellGame.getId() != R.id.more_frame && wellGame.getId() != R.id.bottom_splite_tag) {
                registerExposure(wellGame, exposureStats.get(count1));
                ++count1;
            }
        }
    }

	@Override
	protected final View.OnClickListener createMoreListener() {
		return new SingleGameRecommendMoreClickListener(this);
	}
}
