/*
 * Lets the user pick a province and then one of its cities, and returns the choice to the caller.
 * onCreateView builds the views once and starts loadAreas, whose callback parses the reply with
 * setAreas into the province tree and posts message 1 or 2 to handler. onItemClick moves through
 * the two levels via showLevel, which keeps locationList and the list adapter on the same regions,
 * and onBackPressed steps back from cities to provinces. The public static accessors expose the
 * fragment's views, adapter and current list to code outside it.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserAddressInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocationBackClickListener;
import unnamed.LocationBizHandler;
import unnamed.LocationLevel;
import unnamed.RequestBuilder;
import unnamed.RequestExecutor;

/**
 * 地区选择: the user's province, then its city. The regions come from the service
 * (sys.area.getList); picking a city hands the choice back as "location" (a UserAddressInfo).
 * Back on the city list returns to the provinces.
 */
public class LocationBizFragment extends BrivoviaBizFragment implements AdapterView.OnItemClickListener {

    /** One region: a province with its cities, or a city. */
    public static final class Area {
        public final int id;
        public final String name;
        /**
         * Empty for a city, and for a province whose reply had no cities; onItemClick then returns
         * that province on its own.
         */
        public final List<Area> children = new ArrayList<>();

        Area(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** The two level tabs above the list; the current one is selected. */
    public static final class LevelIndicator {
        final TextView first;
        final TextView second;

        LevelIndicator(TextView first, TextView second) {
            this.first = first;
            this.second = second;
        }

        /**
         * On the first level the second tab is made invisible rather than gone, so it still takes
         * its space in the layout.
         */
        public void setLevel(LocationLevel level) {
            first.setSelected(level == LocationLevel.FIRST);
            second.setSelected(level == LocationLevel.SECOND);
            second.setVisibility(level == LocationLevel.SECOND ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Receives message 1 after a reply is parsed, and message 2 after a failed request or a reply
     * that cannot be parsed.
     */
    private final LocationBizHandler handler = new LocationBizHandler(this);
    private ListView listView;
    private View locationLayout;
    private LevelIndicator levelIndicator;
    private LocationAdapter adapter;
    private final List<Area> provinces = new ArrayList<>();
    /**
     * Always the list the current adapter shows, because onItemClick indexes it by list position;
     * it starts as the provinces.
     */
    private List<Area> locationList = provinces;
    /**
     * The province picked on the first level; it is set while its cities are shown and cleared by
     * onBackPressed.
     */
    private Area province;

    public static void setAdapter(LocationBizFragment fragment, LocationAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static LocationAdapter getAdapter(LocationBizFragment fragment) {
        return fragment.adapter;
    }

    public static List<Area> getLocationList(LocationBizFragment fragment) {
        return fragment.locationList;
    }

    public static ListView getListView(LocationBizFragment fragment) {
        return fragment.listView;
    }

    public static View getLocationLayout(LocationBizFragment fragment) {
        return fragment.locationLayout;
    }

    public static LevelIndicator getLevelIndicator(LocationBizFragment fragment) {
        return fragment.levelIndicator;
    }

    /** Ends the loading state; without regions the error state stays. */
    public static void finishLoading(LocationBizFragment fragment) {
        if (fragment.provinces.isEmpty()) {
            fragment.showState(NGStateView.State.ERROR, null, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built and the regions requested only on the first call; a later call
        // reuses rootView and the regions already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_location_biz, container, false);
            SubToolBar toolBar = (SubToolBar) rootView.findViewById(R.id.location_tool_bar);
            toolBar.setTitle(getString(R.string.location_biz_title));
            toolBar.listener = new LocationBackClickListener(this);
            setStateView((NGStateView) rootView.findViewById(R.id.location_state_view));
            listView = (ListView) rootView.findViewById(R.id.location_list);
            listView.setOnItemClickListener(this);
            locationLayout = rootView.findViewById(R.id.location_layout);
            locationLayout.setVisibility(View.GONE);
            levelIndicator = new LevelIndicator((TextView) rootView.findViewById(R.id.location_level_first),
                    (TextView) rootView.findViewById(R.id.location_level_second));
            // Loading is shown before the request starts, so the state view covers the still-empty
            // list.
            showState(NGStateView.State.LOADING, null, 0);
            loadAreas();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadAreas() {
        RequestBuilder request = new RequestBuilder.Builder().setPath("/api/sys.area.getList").build();
        new RequestExecutor(request).execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request req, Bundle resultData) {
                try {
                    // A reply without data is parsed as an empty object, which yields no
                    // provinces; only malformed JSON takes the error path here.
                    setAreas(new JSONObject(resultData.getString("data", "{}")));
                } catch (JSONException e) {
                    // Returns early so message 1 is not sent after a parse failure.
                    handler.sendEmptyMessage(2);
                    return;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRequestError(Request req, Bundle resultData, int errorCode, int errorType, String message) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /** Reads the service's regions: {"list": [{provinceId, province, cities: [{cityId, city}]}]}. */
    public final void setAreas(JSONObject data) {
        provinces.clear();
        // A null object or a missing list leaves provinces empty; missing ids read as 0 and
        // missing names as empty strings.
        JSONArray list = data != null ? data.optJSONArray("list") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.optJSONObject(i);
            Area area = new Area(p.optInt("provinceId"), p.optString("province"));
            JSONArray cities = p.optJSONArray("cities");
            for (int j = 0; cities != null && j < cities.length(); j++) {
                JSONObject c = cities.optJSONObject(j);
                area.children.add(new Area(c.optInt("cityId"), c.optString("city")));
            }
            provinces.add(area);
        }
        locationList = provinces;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = locationList.get(position);
        // On the first level, a province with cities opens its city list instead of finishing; one
        // without cities is returned directly.
        if (province == null && !area.children.isEmpty()) {
            province = area;
            showLevel(area.children, LocationLevel.SECOND);
            return;
        }
        UserAddressInfo location = new UserAddressInfo();
        // On the city level the stored province supplies the province fields; on the first level
        // the tapped province does, and cityId and city keep UserAddressInfo's defaults.
        Area chosenProvince = province != null ? province : area;
        location.provinceId = chosenProvince.id;
        location.province = chosenProvince.name;
        if (province != null) {
            location.cityId = area.id;
            location.city = area.name;
        }
        Bundle result = new Bundle();
        result.putParcelable("location", location);
        // The result is set before popSelf, so it is in place when the fragment leaves.
        setResultBundle(result);
        popSelf();
    }

    private void showLevel(List<Area> areas, LocationLevel level) {
        locationList = areas;
        // A new adapter for each level keeps the adapter's list the same as locationList.
        adapter = new LocationAdapter(getActivity(), areas);
        listView.setAdapter(adapter);
        levelIndicator.setLevel(level);
    }

    @Override
    public void onBackPressed() {
        // Back on the city level only returns to the provinces; on the province level it goes to
        // the default back handling.
        if (province != null) {
            province = null;
            showLevel(provinces, LocationLevel.FIRST);
            return;
        }
        super.onBackPressed();
    }

    /** The names of the regions of the current level. */
    public final class LocationAdapter extends BaseAdapter {
        private final Context context;
        private final List<Area> areas;

        public LocationAdapter(Context context, List<Area> areas) {
            this.context = context;
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The region id becomes the item id, so the id argument of onItemClick is a province
            // or city id.
            return areas.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a TextView is reused as convertView; simple_list_item_1 has a TextView as its
            // root, so the cast after inflating holds.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            view.setText(areas.get(position).name);
            return view;
        }
    }
}
