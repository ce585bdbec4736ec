/*
 * Builds the About screen: a toolbar with a back listener, a version line, a recruit entry that
 * opens a web page, and a sectioned list of contact items. The list comes from a JSON array cached
 * in preferences under "prefs_key_about_data_list" when one exists. Otherwise it is built from
 * five fixed items taken from string resources. Both paths install a SectionAdapter that
 * onItemClick reads back by position, and tapping an item with a non-empty iconUrl opens that
 * string as a URI in another activity. Views are built only while contentView is null, so later
 * onCreateView calls reuse the existing layout.
 */
package cn.brivovia.gamemanager.settings.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;
import cn.brivovia.library.uilib.generic.CustomListView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AboutBackListener;
import unnamed.SectionItem;
import unnamed.SectionAdapter;
import unnamed.SettingsManager;
import unnamed.ServiceFactory;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.ForumToastUtils;

public class AboutFragment extends BrivoviaBizFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private SubToolBar toolBar;
	
	private CustomListView listView;
	private SectionAdapter adapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	    // Everything inside runs only on the first call; later calls keep the already inflated
	    // view together with its listeners and adapter.
	    if (contentView == null) {
	        contentView = inflater.inflate(R.layout.about, container, false);
	        this.toolBar = (SubToolBar) findViewInContent(R.id.head_bar);
	        toolBar.setTitle(application.getString(R.string.about));
	        toolBar.listener = new AboutBackListener(this);
	        
	        findViewInContent(R.id.btn_share).setOnClickListener(this);

	        ((TextView) findViewInContent(R.id.version)).setText("" + AppUtils.getVersionName(application) + " Build " + application.getString(R.string.app_version_code));
	        
	        
	        
	        listView = (CustomListView)findViewInContent(R.id.custom_list_view);
	        listView.setVerticalScrollBarEnabled(false);
	        listView.setOnItemClickListener(this);
	        
	        findViewInContent(R.id.recruit_layout).setOnClickListener(this);
	        
	        // 调试模式下显示测试域名
	        if(Logger.isDebug()){
	            TextView xhDomainTv=(TextView)findViewInContent(R.id.pp_test_domain);
	            xhDomainTv.setVisibility(View.VISIBLE);
	            xhDomainTv.setText(ServiceFactory.getService(1).getApiServer());
	            
	            TextView clickDomainTv=(TextView)findViewInContent(R.id.ref_test_domain);
	            clickDomainTv.setVisibility(View.VISIBLE);
	            clickDomainTv.setText(R.string.about_pull_open_invite_page);
	        }
	        // The lookup has a null default, so an absent key and an empty string both fall
	        // through to the built-in list.
	        String appInfoList = SettingsManager.getInstance().getPreferences().getString("prefs_key_about_data_list", null);
	        if(!TextUtils.isEmpty(appInfoList)){
	            parseAboutList(appInfoList);
	        }else{
		        List<SectionItem> appInfoAds = new ArrayList<SectionItem>();
		        
		        // The three section "1" items get no iconUrl, so onItemClick ignores taps on them.
		        // The two section "2" items store a string resource in iconUrl, which becomes the
		        // URI opened on tap.
		        SectionItem officialWebsite = new SectionItem();
		        officialWebsite.title = getResources().getString(R.string.about_official_website_title);
		        officialWebsite.summary = getResources().getString(R.string.about_official_website_summary);
		        officialWebsite.section = "1";
		        
		        SectionItem qqGroup = new SectionItem();
		        qqGroup.title = getResources().getString(R.string.about_qq_group_title);
		        qqGroup.summary = getResources().getString(R.string.about_qq_group_summary);
		        qqGroup.section = "1";

		        SectionItem serviceTel = new SectionItem();
		        serviceTel.title = getResources().getString(R.string.about_service_tel_title);
		        serviceTel.summary = getResources().getString(R.string.about_service_tel_summary);
		        serviceTel.section = "1";
		        
		        SectionItem weibo = new SectionItem();
		        weibo.title = getResources().getString(R.string.about_weibo_tencent);
		        weibo.section = "2";
		        weibo.iconUrl = getResources().getString(R.string.about_mircoweibo_tencent);

		        SectionItem weiboSina = new SectionItem();
		        weiboSina.title = getResources().getString(R.string.about_weibo_sina);
		        weiboSina.section = "2";
		        weiboSina.iconUrl = getResources().getString(R.string.about_mircoweibo_sina);
		        
		        appInfoAds.add(officialWebsite);
		        appInfoAds.add(qqGroup);
		        appInfoAds.add(serviceTel);
		        appInfoAds.add(weibo);
		        appInfoAds.add(weiboSina);
		        
		        // The adapter is kept in a field because onItemClick resolves tapped positions
		        // through it.
		        adapter = new SectionAdapter(getActivity(),appInfoAds);
		        listView.setAdapter(adapter);
		        CustomListView.refreshAll();
	        }
	    }
	    return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	@Override
	public void onClick(View v) {
	    switch(v.getId()){
        // The URL and title go to RemotePage under the "url" and "title" keys. Clicks from
        // btn_share reach this switch too, but they fall into default and do nothing.
        case R.id.recruit_layout:
            Bundle bundle = new Bundle();
            bundle.putString("url", getResources().getString(R.string.about_recruit_url));
            bundle.putString("title", getResources().getString(R.string.about_recruit_title));
            startFragment(RemotePage.class, bundle);
            break;
        default:break;
	    }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// A null item or one without a URL returns here, so only link items launch anything.
		SectionItem item = (SectionItem)adapter.getItem(position);
		if (item == null || TextUtils.isEmpty(item.iconUrl))
	    {
	        return;
	    }
	    
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setData(Uri.parse(item.iconUrl));
	    // If no installed app handles the URI, the ActivityNotFoundException is caught and only a
	    // warning is logged, so the screen stays as it is.
	    try
	    {
	        startActivity(intent);
	    }
	    catch (ActivityNotFoundException e)
	    {
	        Logger.warn();
	        
	    }
	}

	/**
	 * Maps each array element's "content", "groupId", "name" and "url" onto summary, section,
	 * title and iconUrl. For example, an element with groupId "2" and a url lands in section "2"
	 * and opens that url when tapped.
	 */
	private void parseAboutList(String resultStr) {
        try{
            JSONArray dataList=new JSONArray(resultStr);
            List<SectionItem> appInfoAds=new ArrayList<SectionItem>();
            for(int i=0;i<dataList.length();i++){
                SectionItem sectionItem=new SectionItem();
                JSONObject object=ForumToastUtils.optJSONObject(dataList,i);
                sectionItem.summary=ForumToastUtils.optString(object, "content");
                sectionItem.section=ForumToastUtils.optString(object, "groupId");
                sectionItem.title=ForumToastUtils.optString(object, "name");
                sectionItem.iconUrl=ForumToastUtils.optString(object, "url");
                appInfoAds.add(sectionItem);
            }
            // An empty array installs no adapter. A string that is not a JSON array throws at
            // construction, and the catch below swallows it, with the same result.
            if(appInfoAds.size()>0){
                adapter = new SectionAdapter(getActivity(),appInfoAds);
                listView.setAdapter(adapter);
                CustomListView.refreshAll();
            }
        }catch(JSONException e){
        }
    }
}
