/*
 * Handles a tap on a discovery row. It logs a stat event, marks the matching entry in the stored
 * discovery list as clicked, and opens the item, with a login check first when the item asks for
 * one. The stored list is kept in preferences under "pref_key_discovery_list" and is matched by
 * its "code" against the item's summary field.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoveryItemClickListener
    implements AdapterView.OnItemClickListener
{
    final DiscoveryFragment fragment;
    
    public DiscoveryItemClickListener(DiscoveryFragment discoveryfragment)
    {
        fragment = discoveryfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Positions at or beyond the fragment's category count do nothing at all.
        if (i < DiscoveryFragment.getCategories(fragment).size())
        {
            DiscoveryItem item = (DiscoveryItem)DiscoveryFragment.getCategories(fragment).get(i);
            // The stat event carries the item's code and its position as a string.
            LogDispatcher.post(new StatEvent("discovery", item.summary, String.valueOf(i)));
            DiscoveryDataManager manager = DiscoveryFragment.getPresenter(fragment);
            String code = item.summary;
            String listJson = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_list", null);
            // With no stored list, the click-state update is skipped and the item still opens.
            if (listJson != null)
                try {
                    JSONArray jsonarray = new JSONArray(listJson);
                    int index = 0;
                    for (int j = jsonarray.length(); index < j; index++)
                    {
                        // Only the first entry whose code matches is updated; the loop breaks
                        // right after it.
                        if (jsonarray.getJSONObject(index).get("code").toString().equals(code))
                        {
                            String s = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_last_time", null);
                            // The entry gets the stored last-refresh time, flagType "0" (the mode
                            // that hides badges in DiscoveryAdapter) and clickstate "1", and the
                            // whole array is written back.
                            jsonarray.getJSONObject(index).put("lasttime", s);
                            jsonarray.getJSONObject(index).put("flagType", "0");
                            jsonarray.getJSONObject(index).put("clickstate", "1");
                            SettingsManager.getInstance().getPreferences().putString("pref_key_discovery_list", jsonarray.toString());
                            // For this code, the gift new-count is zeroed and the last time,
                            // converted to milliseconds, is saved under
                            // "get_gift_incr_count_last_time".
                            if (code.equals("yxlb"))
                            {
                                long l1 = 0L;
                                KVCacheManager.getInstance().putKVString("UCGC.gift.newCount", "0");
                                try
                                {
                                    // A missing time is handled like an unparsable one: it is
                                    // logged, loadData(true) forces a network refresh, and 0 is
                                    // stored as the time.
                                    if (s == null)
                                        throw new ParseException(s, 0);
                                    l1 = manager.dateFormat.parse(s).getTime();
                                }
                                catch (ParseException parseexception)
                                {
                                    Logger.error();
                                    manager.loadData(true);
                                }
                                SettingsManager.getInstance().getPreferences().putString("get_gift_incr_count_last_time", String.valueOf(l1));
                                KVCacheManager.getInstance().putKVString("UCGC.gift.newCount", "0");
                            }
                            break;
                        }
                    }
                }
                catch (JSONException jsonexception)
                {
                    Logger.error();
                }
            // An item without a title is not opened, but the notification below is still sent.
            if (item.title != null)
            {
                // For this code, the item's text is rebuilt as a native forum path, and its badge
                // is set to count "0" in mode "1", which DiscoveryAdapter renders as hidden.
                if ("yxlt".equals(item.summary))
                {
                    JSONObject params = new JSONObject();
                    try
                    {
                        params.put("a1", "fx_all");
                        params.put("pageType", "forum_index");
                    }
                    catch (Exception e)
                    {
                    }
                    item.count = "0";
                    item.showState = "1";
                    item.text = AppUtils.buildPath(params, "native:///forum.html", true, false);
                }
                // loginFlag 1 needs a login first; DiscoveryLoginCallback opens the item after a
                // successful login.
                if (item.loginFlag != 1)
                    DiscoveryFragment.openItem(fragment, item);
                else
                {
                    LoginRequest loginrequest = new LoginRequest(1);
                    loginrequest.title = DiscoveryFragment.getApp(fragment).getString(R.string.posts_detail_login_my_threads);
                    // The login prompt shows the item's loginWord, and the stat a1 is "fx_"
                    // followed by the item's code.
                    loginrequest.message = item.loginWord;
                    loginrequest.source = "floatview";
                    StatInfo info = new StatInfo();
                    info.a1 = "fx_" + item.summary;
                    loginrequest.statInfo = info;
                    ForegroundLoginHandler foregroundloginhandler = ForegroundLoginHandler.getInstance();
                    fragment.getActivity();
                    foregroundloginhandler.checkLogin(new DiscoveryLoginCallback(this, loginrequest, item), "message");
                }
            }
            // Sent after every click on a position inside the list, whichever path was taken
            // above.
            fragment.sendNotification("base_biz_discovery_flag_show_state", Bundle.EMPTY);
        }
    }
}
