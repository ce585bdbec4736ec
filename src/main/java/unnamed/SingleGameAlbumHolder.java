/*
 * Builds an album section as a two-by-two grid of image-and-caption tiles and fills it from the
 * navigate data's picture list. createViews adds two rows to the inherited container, and each row
 * appends its two tiles to items, so tiles sit in the order top-left, top-right, bottom-left,
 * bottom-right. bindData walks items by index, pairing tile i with picture i and exposure stat i,
 * so createViews must run first. The exposure stats are then split so the first row reports
 * entries 0 and 1 and the second row the rest.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameNavigateData;
import cn.brivovia.genericframework.tools.ViewIdGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SingleGameAlbumHolder extends SingleGameBaseHolder {
	private LinearLayout leftRow;
	private LinearLayout rightRow;
	/**
	 * Filled only by createRow, in creation order; bindData relies on this order matching picture
	 * indexes.
	 */
	List<SingleGameNavigateItemView> items = new ArrayList<SingleGameNavigateItemView>();
	/**
	 * Reads the inherited context during field initialization, which runs after super(view) has
	 * returned.
	 */
	private int margin = (int) context.getResources().getDimension(R.dimen.dmp_10);
	private int padding;
	
	public SingleGameAlbumHolder(View view) {
		super(view);
		// The gap on the inner side of each tile, while margin pads the outer edges.
		padding = (int) context.getResources().getDimension(R.dimen.dmp_15);
	}

	@Override
	public final void createViews() {
		super.createViews();
		
        // One params object is shared by both rows.
        android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first row gets a top margin; the second row needs none because the first row's
        // bottom margin already separates them.
        leftRow = createRow(context, true);
        leftRow.setLayoutParams(params3);
        container.addView(leftRow);
        rightRow = createRow(context, false);
        rightRow.setLayoutParams(params3);
        container.addView(rightRow);
	}

	@Override
	public final void bindData() {
		SingleGameNavigateData data = (SingleGameNavigateData) this.gameData.data;
        AdTextPic gamePics = data.gamePics;
        
        // With no pictures no tile is bound, but exposure registration below still runs.
        if (gamePics != null && gamePics.adms != null && gamePics.adms.size() > 0) {
        	List<Adm> adms = gamePics.adms;
            int size = adms.size();
            int index = 0;
            Iterator<SingleGameNavigateItemView> iterator = items.iterator();
            while (iterator.hasNext()) {
            	SingleGameNavigateItemView item = iterator.next();
                // A tile with no picture, or a null entry, is left as it was, and index still
                // advances so tile i stays paired with picture i; with 3 pictures, tiles 0 to 2
                // are bound and tile 3 is untouched.
                if (index < size && adms.get(index) != null) {
                	Adm adm = adms.get(index);
                    String imageUrl = adm.imageUrl;
                    String adWord = adm.adWord;
                    item.image.loadImage(imageUrl, item.displayOptions, null);
                    item.text.setText(adWord);
                    
                    Stat stat = null;
                    // stat stays null when there are fewer stats than pictures, and the listener
                    // then skips the ad stat.
                    if(index < data.gamePicExStat.size()) {
                        stat = data.gamePicExStat.get(index).stat;
                    }
                    item.setOnClickListener(new SingleGameAlbumItemClickListener(this, gamePics, index, stat));
                }
                
                ++index;
            }
        }
        
        int gamePicSize = data.gamePicExStat.size();
        ArrayList<ExposureStat> stat0 = new ArrayList<ExposureStat>();
        // With 3 stats the left row gets entries 0 and 1 and the right row entry 2; with 0 stats
        // the left row is registered with an empty list.
        for (int index = 0; index < Math.min(2, gamePicSize); ++index) {
            stat0.add(data.gamePicExStat.get(index));
        }
        registerExposure(leftRow, stat0);
        
        // The second row is registered only when there are more than two stats.
        if (gamePicSize > 2) {
            ArrayList<ExposureStat> stat1 = new ArrayList<ExposureStat>();
            for (int index = 2; index < gamePicSize; ++index) {
                stat1.add(data.gamePicExStat.get(index));
            }
            registerExposure(rightRow, stat1);
        }
    }
	
	/**
	 * Builds one horizontal row of two tiles, each with width 0 and weight 1 so they split the row
	 * evenly, and adds both tiles to items.
	 */
	private LinearLayout createRow(Context context, boolean isFirst) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams leftParams = new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        // The outer edge uses margin and the inner edge uses padding, so two tiles in a row sit
        // padding times two apart.
        leftParams.setMargins(margin, isFirst ? margin : 0, padding, margin);
        SingleGameNavigateItemView leftItem = new SingleGameNavigateItemView(context);
        leftItem.setLayoutParams(leftParams);
        items.add(leftItem);
        row.addView(leftItem);
        
        LinearLayout.LayoutParams rightParams = new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        rightParams.setMargins(padding, isFirst ? margin : 0, margin, margin);
        SingleGameNavigateItemView rightItem = new SingleGameNavigateItemView(context);
        rightItem.setLayoutParams(rightParams);
        items.add(rightItem);
        row.addView(rightItem);
        
        // A generated id gives each row a distinct id.
        row.setId(ViewIdGenerator.generateViewId());

        return row;
    }

	
	@Override
	protected final View.OnClickListener createMoreListener() {
		return new SingleGameAlbumMoreClickListener(this);
	}
}
