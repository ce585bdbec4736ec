/*
 * Handles a click on the article tag card: when the holder has game details, it builds one JSON
 * tab entry per tag and opens a tab window with those tabs and a start index. Each entry holds the
 * tag's url, or a list-type page url built from the category id when the url is empty, plus the
 * tag's name. It then records a click event with the game id.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArticleTagClickListener implements View.OnClickListener {
    final ArticleTagHolder holder;
    final List tags;

    ArticleTagClickListener(ArticleTagHolder articleTagHolder, List list) {
        this.holder = articleTagHolder;
        this.tags = list;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.gameDetail != null) {
            JSONArray tabs = new JSONArray();
            // Stays 0 when no tag has category 13; if several do, the last one wins, e.g.
            // categories [5, 13, 13] give index 2.
            int selectIndex = 0;
            for (int i = 0; i < this.tags.size(); i++) {
                ArticleTag tag = (ArticleTag) this.tags.get(i);
                JSONObject item = new JSONObject();
                // the tab of category 13 is opened first
                if (tag.cateId == 13) {
                    selectIndex = i;
                }
                if (TextUtils.isEmpty(tag.url)) {
                    ToastUtil3.put(item, "url", "/article/listType.html?fid=" + tag.cateId);
                } else {
                    ToastUtil3.put(item, "url", tag.url);
                }
                ToastUtil3.put(item, "name", tag.getTagName());
                tabs.put(item);
            }
            JSONObject jsonObject = new JSONObject();
            ToastUtil3.put(jsonObject, "gameId", this.holder.gameDetail.gameId);
            ToastUtil3.put(jsonObject, "tabIndex", selectIndex);
            ToastUtil3.putArray(jsonObject, "tabs", tabs);
            AppUtils.openWindow("tab_custom", selectIndex, "/article/listType.html", jsonObject);
            StatisticsTracker.getInstance().addEvent("btn_getmorevideo", "zq_xq-zxhd", String.valueOf(this.holder.gameDetail.gameId));
        }
    }
}
