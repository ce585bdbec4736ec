/*
 * Handles a tap on the ad banner. It records an "ad_click" stat, then opens the ad's URL after
 * ShareHelper has added source and ad identifiers to it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import org.json.JSONObject;

final class AdClickListener implements View.OnClickListener {
    final AdBannerHolder holder;
    final Adm adm;
    final Stat stat;

    AdClickListener(AdBannerHolder adBannerHolder, Adm adm, Stat stat) {
        this.holder = adBannerHolder;
        this.adm = adm;
        this.stat = stat;
    }

    @Override
    public final void onClick(View view) {
        String url = adm.url;
        // An empty or null URL makes the tap do nothing, and no click stat is sent either.
        if (!TextUtils.isEmpty(url)) {
            ShareHelper.statAdEvent(stat, "ad_click");
            JSONObject params = null;
            url = ShareHelper.buildAdUrl(url, "sy", "qgltmllzq_all", adm.adpId, adm.admId);
            AppUtils.openPage((String) null, params, url);
        }
    }
}
