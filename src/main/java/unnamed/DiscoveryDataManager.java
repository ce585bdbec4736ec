/*
 * Supplies the discovery list to a DiscoveryListener, delivering local data first and then
 * refreshing from the network. loadData hands over the cached JSON from preferences, or a bundled
 * asset when no cache exists, then lets fetchFromNet decide whether to send a request.
 * onRequestFinished delivers the network list, stores it as the new cache and clears the loading
 * flag. listener must be set before loadData, because applyData calls it directly.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiscoveryDataManager implements RequestManager.RequestListener {
	/**
	 * DiscoveryItemClickListener parses the stored last time with this same format.
	 */
	SimpleDateFormat		dateFormat		= DateFormats.getSecondFormat();
	public DiscoveryListener	listener;
	private String			cachedJson;
	private List<DiscoveryItem>	items;
	private boolean			loading				= false;
	private String			currentLoadType;

	public final void loadData(boolean force) {
		// Preferences are read only while no cache string is held in memory.
		if (cachedJson == null) {
			cachedJson = SettingsManager.getInstance().getPreferences().getString("cache_of_discovery_page", null);
		}
		String json = cachedJson;
		if (json == null) {
			json = ToastUtil.readAsset("discover.json");
			applyData(json, "load_data_type_hcode");
		} else {
			applyData(json, "load_data_type_cache");
		}
		fetchFromNet(force);
	}

	/**
	 * JSON fields map to differently named DiscoveryItem fields (iconUrl to key, summary to icon,
	 * url to text, groupCode to subtitle, code to summary, effectType to iconUrl, clickstate to
	 * lastTime), and the adapter and click listener rely on this mapping. get throws for a missing
	 * key; the exception is caught below, so the items parsed before a bad entry are returned.
	 */
	private static List<DiscoveryItem> parseDiscoveryList(String json) {
		ArrayList<DiscoveryItem> list = new ArrayList<DiscoveryItem>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				DiscoveryItem discoveryItem = new DiscoveryItem();
				JSONObject jsonobject1 = jsonarray.getJSONObject(i);
				discoveryItem.key = jsonobject1.get("iconUrl").toString();
				discoveryItem.title = jsonobject1.get("name").toString();
				discoveryItem.showState = jsonobject1.get("flagType").toString();
				discoveryItem.count = jsonobject1.get("flagNum").toString();
				discoveryItem.icon = jsonobject1.get("summary").toString();
				discoveryItem.url = jsonobject1.get("imageUrl").toString();
				discoveryItem.text = jsonobject1.get("url").toString();
				discoveryItem.subtitle = jsonobject1.get("groupCode").toString();
				discoveryItem.summary = jsonobject1.get("code").toString();
				discoveryItem.iconUrl = jsonobject1.get("effectType").toString();
				discoveryItem.lastTime = jsonobject1.get("clickstate").toString();
				discoveryItem.imageUrl = "0000-00-00 00:00:00";
				discoveryItem.loginFlag = jsonobject1.optInt("loginFlag");
				discoveryItem.loginWord = jsonobject1.optString("loginWord");
				// For this code, the badge count comes from ShareUtils.getMsgCount and showState
				// is forced to 1, which is the count-text mode in DiscoveryAdapter.
				if ("yxlt".equals(discoveryItem.summary)) {
					discoveryItem.count = String.valueOf(ShareUtils.getMsgCount());
					discoveryItem.showState = "1";
				}
				list.add(discoveryItem);
			}
		} catch (Exception exception) {
			Logger.error();
		}
		return list;
	}

	private void applyData(String json, String loadType) {
		currentLoadType = loadType;
		List<DiscoveryItem> list = parseDiscoveryList(json);
		// flag is true only when an earlier list exists and is equal element by element to the new
		// one. The listener receives the freshly parsed list in both cases, together with that
		// flag.
		boolean flag = items == null ? false : items.equals(list);
		if (!flag) {
			items = list;
		}
		listener.onDataLoaded(list, flag);
	}

	private synchronized void fetchFromNet(boolean forced) {
		boolean flag = true;
		// loading stops a second request while one is in flight; the synchronized callbacks below
		// clear it.
		if (!loading) {
			loading = true;
			// Without force, a request is sent only when isRefreshDue agrees; otherwise loading is
			// reset at once.
			if (!forced && !isRefreshDue()) {
				flag = false;
			}
			if (flag) {
				RequestSender.getInstance().sendRequest(RequestFactory.createDiscoveryRequest(), this);
			} else {
				loading = false;
			}
		}
	}

	private boolean isRefreshDue() {
		boolean flag = true;
		String s = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_last_time", null);
		if (s != null) {
			try {
				long lastTime = dateFormat.parse(s).getTime();
				// The refresh is due unless the stored time parses to less than 500 ms ago. A
				// missing time or an unparsable one counts as due.
				if (System.currentTimeMillis() - lastTime < 500L) {
					flag = false;
				}
			} catch (ParseException e) {
				Logger.error();
			}
		}
		return flag;
	}

	@Override
	public final synchronized void onRequestFinished(Request request, Bundle bundle) {
		// The network list arrives as a JSON string under "discovery_list". The flag notification
		// is sent first, then the list is applied, cached in preferences and kept in memory.
		String s = bundle.getString("discovery_list");
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_discovery_flag_show_state"));
		applyData(s, "load_data_type_net");
		SettingsManager.getInstance().getPreferences().putString("cache_of_discovery_page", s);
		cachedJson = s;
		loading = false;
	}

	@Override
	public final synchronized void onRequestError(Request request, Bundle bundle, int i, int j, String s) {
		// An error only clears loading, so a later loadData can retry while the shown data stays
		// unchanged.
		loading = false;
	}
	
	public static interface DiscoveryListener {
		void onDataLoaded(List<DiscoveryItem> list, boolean flag);
	}
}
