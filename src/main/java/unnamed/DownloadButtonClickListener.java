/*
 * Handles a click on a recommended game's download button: it hands the click to DownloadActions
 * with the item's data and the holder's context. It then records a download statistic with this
 * game's id and the page's game id, but only when the button text equals the fixed label checked
 * below.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class DownloadButtonClickListener implements View.OnClickListener {
    final LikeGameHolder holder;
    final DownLoadItemDataWrapper wrapper;

    DownloadButtonClickListener(LikeGameHolder likeGameHolder, DownLoadItemDataWrapper downLoadItemDataWrapper) {
        this.holder = likeGameHolder;
        this.wrapper = downLoadItemDataWrapper;
    }

    @Override
    public final void onClick(View v) {
        DownloadActions.handleClick(v, this.wrapper, null, null, null, this.holder.context);
        CircularProgressButton button = (CircularProgressButton) v;
        if (button.getText().toString().equals("下载")) {
            StatisticsTracker.getInstance().addStatWithItem("btn_down", "zq_cnxh", String.valueOf(this.wrapper.getGameId()), String.valueOf(this.holder.callback.gameId));
        }
    }
}
