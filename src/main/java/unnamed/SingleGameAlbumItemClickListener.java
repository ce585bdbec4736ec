/*
 * Handles a tap on one album tile. At click time it looks up the picture at the captured index; if
 * that picture has a url, it opens the album detail page with the picture's p1 as the id and
 * records click statistics.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;

import org.json.JSONObject;

final class SingleGameAlbumItemClickListener implements View.OnClickListener {
	final SingleGameAlbumHolder holder;
	final AdTextPic pic;
	final int index;
	final Stat stat;

	SingleGameAlbumItemClickListener(SingleGameAlbumHolder holder, AdTextPic pic, int index, Stat stat) {
		this.holder = holder;
		this.pic = pic;
		this.index = index;
		this.stat = stat;
	}

	@Override
	public final void onClick(View view) {
		// The index must still be in range at click time; the holder creates listeners only for
		// indexes below the list size.
		Adm adm = pic.adms.get(index);
		// The url only gates the action; the page opened is a fixed path and receives p1, not the
		// url.
		if(!TextUtils.isEmpty(adm.url)) {
	        JSONObject params = new JSONObject();
	        ToastUtil3.putJson(params, "id", adm.p1);
	        AppUtils.openWindow("common", -1, "/album/detail.html", params);
	        if(stat != null) {
	            ShareHelper.statAd(stat, "ad_click");
	        }
	        // Reports the position as index plus two, so the first tile reports "2".
	        ShareHelper.statClick("consolegame", "hbhj", null, null, String.valueOf(index + 2));
	        StatisticsTracker.getInstance().addStatWithItem("detail_topic", "djpd_hbhj", "" + adm.p1);
		}
	}
}
