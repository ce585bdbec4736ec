/*
 * Data holder for one entry of a more menu, built from JSON by parse and ordered by its order
 * field through compareTo.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

public class MoreMenuItem implements Comparable<MoreMenuItem> {
    public int id;
    public MenuType type; //菜单类型
    public String title; //菜单标题
    public int iconRes = -1; //菜单图标

    public int order; //菜单的排序
    public int redPointType = 2; //红点类型
    public boolean showRedPoint = false; //红点是否展现
    public int redPointNumber = 0; //红点数量
    public int position = -1;

    public WebViewEx webView; //所属webview
    public boolean isCallback = false; //是否有回调
    public JSONObject params; //菜单参数

    public JSONObject statInfo; //统计

    /**
     * Sorts ascending by order: orders 3 and 5 give -2, so the order-3 item comes first.
     */
    @Override
    public int compareTo(MoreMenuItem another) {
        return order - another.order;
    }

    public static MoreMenuItem parse(JSONObject js, String openType) {
        MoreMenuItem item = new MoreMenuItem();
        item.id = js.optInt("id");
        // An absent or unknown type name makes valueOf throw IllegalArgumentException, so type
        // must match a MenuType constant exactly.
        item.type = MenuType.valueOf(js.optString("type"));
        item.title = js.optString("title");
        MenuManager.getInstance();
        String icon = js.optString("icon");
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        // getIdentifier returns 0 when no drawable has that name.
        item.iconRes = application.getResources().getIdentifier(icon, "drawable", application.getPackageName());
        // A missing order becomes -1, sorting before any non-negative order. A missing
        // redPointType becomes 0, replacing the field's default of 2.
        item.order = js.optInt("order", -1);
        item.redPointType = js.optInt("redPointType");
        item.showRedPoint = js.optBoolean("isShowRedPoint");
        item.redPointNumber = js.optInt("redPointNumber");
        item.isCallback = js.optBoolean("isCallback");
        item.params = js.optJSONObject("params");
        item.statInfo = js.optJSONObject("statInfo");
        return item;
    }

}
