/*
 * Builds three web tabs for a multi-web page. Each tab points at one of three category detail
 * pages under baseUrl. The query string of the page's url argument is added to every tab.
 * dispatchGuildInfoChanged pulls out that query once, and buildUrl picks each tab's path from its
 * index.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabItem;

public class CategoryDetailPage extends AbstractMultiWebPage {

    @Override
    public final List<TabItem> dispatchGuildInfoChanged() {
        String paramsStr;
        Bundle bundle = getBundleArguments();
        String url = bundle.getString("url");
        if (url != null) {
            // Keeps everything from the first '?' onward, including the '?'. For example,
            // "x/y?id=5&t=2" gives "?id=5&t=2". A url with no '?', or no url argument at all,
            // gives an empty suffix, so the tabs carry no query.
            int paramsBeginIdx = url.indexOf('?');
            if (paramsBeginIdx != -1) {
                paramsStr = url.substring(paramsBeginIdx);
            } else {
                paramsStr = "";
            }
        } else {
            paramsStr = "";
        }

        // The index values 0, 1 and 2 set here must match the cases in buildUrl, because the index
        // alone decides each tab's path.
        List<TabItem> menuEntries = new ArrayList<TabItem>();
        TabItem item = new TabItem();
        item.index = 0;
        item.title = application.getString(R.string.h5_rc);
        item.url = buildUrl(item.index, paramsStr);
        menuEntries.add(item);

        item = new TabItem();
        item.index = 1;
        item.title = application.getString(R.string.h5_lhwf);
        item.url = buildUrl(item.index, paramsStr);
        menuEntries.add(item);

        item = new TabItem();
        item.index = 2;
        item.title = application.getString(R.string.h5_hd);
        item.url = buildUrl(item.index, paramsStr);
        menuEntries.add(item);

        return menuEntries;
    }

    private String buildUrl(int tabIndex, String paramsStr) {
        String tabUrl = "";
        switch (tabIndex) {
            case 0:
                tabUrl = "/category/detail-1.html";
                break;
            case 1:
                tabUrl = "/category/detail-2.html";
                break;
            case 2:
                tabUrl = "/category/detail-3.html";
                break;
        }
        // For index 0 the result is baseUrl + "/category/detail-1.html" + paramsStr. Any other
        // index outside 0..2 leaves tabUrl empty, so the result is baseUrl followed only by the
        // query.
        return baseUrl + tabUrl + paramsStr;
    }
}
