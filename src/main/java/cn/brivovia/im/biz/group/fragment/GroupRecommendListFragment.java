/*
 * Shows a list of recommended groups to join, built from a JSON array passed in the fragment
 * arguments, with header rows that lead to group search or group creation. The view is inflated
 * only once and later calls reuse the cached contentView, so the JSON is parsed and the adapter
 * attached once per fragment instance. The adapter reads the shared recommendList field directly,
 * and each row's join button gets a RecommendJoinClickListener bound to that row's JSON object.
 * Page views, header taps and the group creation entry are each reported to StatisticsTracker.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.IMFragmentWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageDisplayHelper;
import unnamed.ItemHolder;
import unnamed.RecommendJoinClickListener;
import unnamed.StatisticsTracker;

public class GroupRecommendListFragment extends IMFragmentWrapper {
    /**
     * Null until parsing succeeds in onCreateView; the adapter treats null as an empty list.
     */
    private JSONArray recommendList;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the page view with the source tag the caller passed as "stat_a1" in the arguments.
        StatisticsTracker.getInstance().trackEvent("pg_joingrpguide", getBundleArguments().getString("stat_a1"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view hierarchy reuses the earlier content instead of inflating, parsing and
        // registering listeners again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_fragment_group_recommend_list, null);
            setViewText(R.id.tv_fragment_title, getString(R.string.join_group));
            listView = ((ListView) lookupView(R.id.group_recommend_list_view));
            findView(R.id.search_group_header).setOnClickListener(this);
            findView(R.id.create_group_header).setOnClickListener(this);
            // Any exception here, from a missing or malformed string, leaves recommendList null,
            // so getCount returns 0 and the list shows no rows.
            try {
                final String data = getBundleArguments().getString("key_bundle_result");
                recommendList = new JSONArray(data);
            } catch (Exception e) {
                // 数据无效时列表为空
            }

            RecommendAdapter adapter = new RecommendAdapter();
            listView.setAdapter(adapter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_group_header:
                startFragment(SearchGroupFragment.class);

                StatisticsTracker.getInstance().trackEvent("pg_searchgrp", "xyhjqyd_ssq");
                break;
            // Creation is not opened directly. A framework message goes out with is_pull_up false
            // and the two statistic tags, and whatever handles that message does the qualification
            // check and navigation.
            case R.id.create_group_header: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pull_up", false);

                bundle.putString("stat_bind_action", "dialog_bindshow`xyhjqyd-cjq``");
                bundle.putString("stat_ver_action", "bindsuccess`xyhjqyd-cjq``");
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);

                StatisticsTracker.getInstance().trackEvent("btn_gotocreategrp", "xyhjqyd_all");
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    public final class RecommendAdapter extends BaseAdapter {
        public final GroupRecommendListFragment fragment = GroupRecommendListFragment.this;

        RecommendAdapter() {

        }

        /**
         * optJSONObject returns null instead of throwing when the index is out of range or the
         * entry is not an object.
         */
        private JSONObject getRecommendItem(int position) {
            return recommendList.optJSONObject(position);
        }

        @Override
        public final int getCount() {
            return recommendList == null ? 0 : recommendList.length();
        }

        @Override
        public final Object getItem(int position) {
            return getRecommendItem(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0, so the list cannot tell items apart by id.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            BrivoViaClientApplication application = GroupRecommendListFragment.this.application;
            ItemHolder holder;
            // Row recycling: a new row stores its ItemHolder in the view tag and a recycled row
            // gets it back from there, so all child lookups go through the holder.
            if (convertView == null) {
                holder = new ItemHolder();
                holder.itemView = LayoutInflater.from(application).inflate(R.layout.im_item_group_join, null, false);
                holder.itemView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final JSONObject item = getRecommendItem(position);
            holder.setChildText(R.id.group_name, item.optString("name"));
            // The member count is formatted into group_foramt_total_count; a missing "totalMember"
            // key formats as 0.
            holder.setChildText(R.id.group_total_count, getString(R.string.group_foramt_total_count, item.optInt("totalMember")));
            holder.setChildText(R.id.tv_game_title, item.optString("gameName"));

            ImageDisplayHelper.displayImageDefault((ImageView) holder.getChildView(R.id.group_logo), item.optString("logoUrl"));

            // A new listener is attached on every bind, so a recycled row's button acts on the
            // item it shows now, not the one it first displayed.
            holder.getChildView(R.id.join_group).setOnClickListener(new RecommendJoinClickListener(this, item));

            return holder.itemView;
        }
    }

}
