/*
 * Forwards a tap on a recommended game's action button to the shared download handler. It passes
 * the item data, fixed stat tags, the holder's context and the position as position plus two, so
 * the first item reports "2".
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class SingleGameRecommendDownloadClickListener implements View.OnClickListener {
	final SingleGameRecommendHolder holder;
	final DownLoadItemDataWrapper wrapper;
	final int position;

	SingleGameRecommendDownloadClickListener(SingleGameRecommendHolder holder, DownLoadItemDataWrapper wrapper, int position) {
		this.holder = holder;
		this.wrapper = wrapper;
		this.position = position;
	}

    @Override
    public final void onClick(View view) {
    	DownloadActions.handleDownloadClick(view, wrapper, "djpd_mrbw", "consolegame", String.valueOf(position + 2), holder.context);
    }
}
