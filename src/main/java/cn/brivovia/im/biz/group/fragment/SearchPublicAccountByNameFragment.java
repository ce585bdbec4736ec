/*
 * Runs the public-account search screen: a search field, a result list and a recommendations box.
 * Opening the view requests recommendations. A non-empty trimmed query sends
 * "im_search_public_account" with search-by-ID set to false. PublicAccountSearchResultListener
 * then stores the returned accounts and either fills the adapter or falls back to recommendations.
 * Both result listeners write the package-visible accounts list, which onItemClick reads to open
 * GamePublicAccountInfoFragment with the tapped account's paId.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.Collections;
import java.util.List;

import unnamed.KeyboardUtil;
import unnamed.PublicAccountListAdapter;
import unnamed.PublicAccountSearchEditorActionListener;
import unnamed.PublicAccountSearchConstants;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * 按名称查找公共账号
 * 
 */
public class SearchPublicAccountByNameFragment extends IMFragmentWrapper implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    private PublicAccountListAdapter adapter;
    
	private EditText searchInput;
	private ImageButton searchButton;
	/**
	 * Starts as an empty list so getAccounts and onItemClick have a list before any result
	 * arrives; each successful listener result replaces it.
	 */
	List<PublicAccountListInfo> accounts = Collections.emptyList();
	private ListView listView;
	private LinearLayout resultLayout;
	private LinearLayout recommendLayout;

    /**
     * Static accessors expose private members to the result listeners, which read accounts and
     * adapter through them.
     */
    public static EditText getSearchInput(SearchPublicAccountByNameFragment fragment) {
        return fragment.searchInput;
    }

    static void switchStateWithMessage(SearchPublicAccountByNameFragment fragment, NGStateView.State state, String msg) {
        fragment.switchState(state, msg, 0);
    }

    public static void doSearch(SearchPublicAccountByNameFragment fragment, String keyword) {
        fragment.search(keyword);
    }

    public static List getAccounts(SearchPublicAccountByNameFragment fragment) {
        return fragment.accounts;
    }

    public static PublicAccountListAdapter getAdapter(SearchPublicAccountByNameFragment fragment) {
        return fragment.adapter;
    }

    static void showRecommendations(SearchPublicAccountByNameFragment fragment) {
        fragment.loadRecommendations(true);
    }

    public static LinearLayout getResultLayout(SearchPublicAccountByNameFragment fragment) {
        return fragment.resultLayout;
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused, so views are wired and recommendations requested only on first
        // creation.
        if (rootView == null) {
            // Inflated with no parent, so layout parameters from a container are not applied to
            // the root.
            rootView = inflater.inflate(R.layout.im_search_public_account, null);
            
            adapter = new PublicAccountListAdapter(this.getActivity());
            
            listView = (ListView) findView(R.id.listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            
            searchInput = (ClearEditText) findView(R.id.search_keyword);
            searchInput.setHint(R.string.im_search_public_account_hint);
            searchInput.setOnEditorActionListener(new PublicAccountSearchEditorActionListener(this));

            searchButton = (ImageButton) findView(R.id.search_btn);
            searchButton.setOnClickListener(this);
            
            findView(R.id.back).setOnClickListener(this);
            resultLayout = (LinearLayout) findView(R.id.result);
            recommendLayout = (LinearLayout)findView(R.id.recommend_box);
            setStateView((NGStateView) findView(R.id.status_view));
            
            // The first recommendation load keeps the recommend box hidden; only the empty-search
            // fallback passes true.
            loadRecommendations(false);
        }
        
        // Read outside the rootView check, so the page stat is recorded on every onCreateView
        // whose arguments carry "stat_info", not only the first.
        StatInfo info = (StatInfo) getBundleArguments().getParcelable("stat_info");
        if (info != null) {
        	StatisticsTracker.getInstance().addStat("pg_searchpa", info.a1);
        }
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
        	onBackPressed();
        	break;
        case R.id.search_btn:
            search(searchInput.getText().toString().trim());
            break;
        }
    }

    /**
     * 按名称搜索公共账号
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
        	ToastUtil3.showToast(R.string.im_search_keyword_empty);
            return;
        } else {
        	StatisticsTracker.getInstance().addStat("btn_search", "ssgzh_all", keyword);
        	switchState(NGStateView.State.LOADING, null, 0);
        	// Both boxes are hidden while loading; an empty result later reopens the recommend box
        	// through showRecommendations.
        	resultLayout.setVisibility(View.GONE);
        	recommendLayout.setVisibility(View.GONE);
        	
        	// 按名称查找公共账号
        	KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
        	
        	Bundle bundle = new Bundle();
        	// KEY_SEARCH_BY_ID set to false marks the keyword as a name rather than an account ID.
        	bundle.putBoolean(PublicAccountSearchConstants.KEY_SEARCH_BY_ID, false);
        	bundle.putString(PublicAccountSearchConstants.KEY_KEYWORD, keyword);
        	
        	FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_search_public_account", bundle, new PublicAccountSearchResultListener(this));
        }
    }
    
	/**
	 * Shows the loading state and hides the keyboard first; the flag only decides whether the
	 * recommend box is visible while the request runs.
	 */
	private void loadRecommendations(final boolean showRecommendLayout) {
		switchState(NGStateView.State.LOADING, null, 0);

		KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
		
		if (showRecommendLayout) {
			recommendLayout.setVisibility(View.VISIBLE);
		} else {
			recommendLayout.setVisibility(View.GONE);
		}
		
		// The recommendation request carries no parameters. Its result is handled by
		// RecommendAccountsResultListener.
		Bundle bundle = new Bundle();
		FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_get_recommend_public_account_list", bundle, new RecommendAccountsResultListener(this));
	}

	public final boolean isActive() {
		// Requires the fragment to be attached and its activity to be non-null; both result
		// listeners drop results when this is false.
		return isAdded() && getActivity() != null;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The position indexes accounts directly, so accounts must hold the same items in the same
    	// order as the adapter.
    	PublicAccountListInfo item = accounts.get(position);
    	
    	Bundle bundle = new Bundle();
    	// Only the account's paId is passed to the info screen.
    	bundle.putLong("key_public_account_id", item.paId);
    	startFragment(GamePublicAccountInfoFragment.class, bundle);
    }
    

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus changes on the search field show or hide the keyboard.
        if (v.getId() == R.id.search_keyword) {
            // 弹出或收起键盘
            if (hasFocus) {
                KeyboardUtil.showKeyboard(getActivity(), v);
            } else {
                KeyboardUtil.hideKeyboard(getActivity(), v.getWindowToken());
            }
        }
    }
}
