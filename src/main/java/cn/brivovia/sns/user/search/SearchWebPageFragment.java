/*
 * Search screen with a text box, clear, back and search buttons, above a web view that shows the
 * results. onCreateView reads its settings from the fragment arguments once and wires listeners.
 * Those listener classes reach private fields through the static access methods. It then puts a
 * new web view inside the state view and may open a default page. doSearch records a statistic and
 * picks the typed keyword or the hint. It builds a URL with AppInfoHelper and loads it through
 * loadSearchUrl, which shows an error state with a retry instead when the network is unavailable.
 */
package cn.brivovia.sns.user.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;

import unnamed.AppInfoHelper;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.SearchWebPageBackListener;
import unnamed.SearchWebPageClearListener;
import unnamed.SearchWebPageRetryListener;
import unnamed.SearchWebPageUrlRetryListener;
import unnamed.SearchWebPageKeyListener;
import unnamed.SearchWebPageSearchListener;
import unnamed.SearchWebPageTextWatcher;
import unnamed.SearchWebViewClient;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class SearchWebPageFragment extends SingleWebPageFragment
{
  /**
   * doSearch reads this field, not the EditText's text. Within this class it is set only from the
   * arguments and from the hint.
   */
  public String keyword;
  private EditText searchInput;
  private Button searchButton;
  private String hint;
  private int inputHintType;
  private String defaultUrl;
  private String url;
  private boolean searchByHint;
  private StatInfo statInfo;

  // Accessors used by the listener classes.
  public static EditText accessSearchInput(SearchWebPageFragment fragment)
  {
    return fragment.searchInput;
  }

  public static void accessLoadSearchUrl(SearchWebPageFragment fragment, Object url)
  {
    fragment.loadSearchUrl(url);
  }

  public static Button accessSearchButton(SearchWebPageFragment fragment)
  {
    return fragment.searchButton;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Setup runs only when no content view exists yet; later calls reuse the view and keep all
    // fields as they are.
    if (this.contentView == null) {
      this.contentView = inflater.inflate(R.layout.sns_search_web_page, container, false);
      this.keyword = getBundleArguments().getString("keyword");
      this.hint = getBundleArguments().getString("hint");
      this.inputHintType = getBundleArguments().getInt("input_hint");
      this.defaultUrl = getBundleArguments().getString("default_url");
      this.url = getBundleArguments().getString("url");
      this.searchByHint = getBundleArguments().getBoolean("search_by_hint");
      this.statInfo = ((StatInfo)getBundleArguments().getParcelable("stat_info"));
      // Null keyword, hint and url become empty strings. defaultUrl is left as is, which is why it
      // is checked with TextUtils.isEmpty below.
      this.keyword = (this.keyword == null ? "" : this.keyword);
      this.hint = (this.hint == null ? "" : this.hint);
      this.url = (this.url == null ? "" : this.url);

      this.stateView = ((NGStateView)findViewInContent(R.id.state_view));
      // Initial retry listener; loadSearchUrl replaces it when it shows the offline error.
      this.stateView.setOnRetryListener(new SearchWebPageRetryListener(this));
      this.searchInput = ((EditText)findViewInContent(R.id.et_search_input));
      this.searchButton = ((Button)findViewInContent(R.id.btn_search_clear));
      this.searchInput.setFocusableInTouchMode(true);
      // A missing or zero input_hint falls back to 1, which is InputType.TYPE_CLASS_TEXT.
      this.searchInput.setInputType(this.inputHintType == 0 ? 1 : this.inputHintType);
      this.searchInput.setHint(this.hint);
      this.searchInput.requestFocus();
      findViewInContent(R.id.btn_search_back).setOnClickListener(new SearchWebPageBackListener(this));

      this.searchInput.addTextChangedListener(new SearchWebPageTextWatcher(this));
      this.searchButton.setOnClickListener(new SearchWebPageClearListener(this));
      findViewInContent(R.id.btn_search).setOnClickListener(new SearchWebPageSearchListener(this));
      this.searchInput.setOnKeyListener(new SearchWebPageKeyListener(this));
      this.webView = new WebViewEx(getActivity());
      initWebView(this.webView);
      this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // Set after initWebView, so this client is the one in effect even if initWebView installed
      // another.
      this.webView.setWebViewClient(new SearchWebViewClient());
      if (!TextUtils.isEmpty(this.defaultUrl)) {
        // The default page is built with a null keyword, unlike a real search.
        loadSearchUrl(AppInfoHelper.buildUrl(this.application, this.defaultUrl, null));
      }
    }

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  private void loadSearchUrl(Object url)
  {
    // When offline, the error state gets a retry listener bound to this exact url, so retrying
    // repeats this load rather than the first one.
    if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
      showState(NGStateView.State.ERROR, null, 0);
      this.stateView.setOnRetryListener(new SearchWebPageUrlRetryListener(this, url));
    } else if (url != null) {
      // The cast means callers must pass a String; a null url does nothing when online.
      String requestUrl = (String)url;
      try {
        // A failure to clear history is only logged, so the page still loads.
        this.webView.clearHistory();
      } catch (Exception e) {
        Logger.logError();
      }
      this.webView.loadUrlExt(requestUrl);
    }
  }

  public final void doSearch(EditText pEditText)
  {
    if (this.statInfo != null) {
      StatisticsTracker.getInstance().statAction(this.statInfo.action, this.statInfo.a1, this.statInfo.a2, this.statInfo.a3);
    }

    // An empty keyword is accepted only with search_by_hint. Example: keyword "" and searchByHint
    // false shows a toast and loads nothing.
    if ((TextUtils.isEmpty(this.keyword)) && (!this.searchByHint)) {
      showToast("搜索关键字不能为空.");
      return;
    }

    ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());

    // With search_by_hint, the hint becomes the keyword, is written into the box, and the cursor
    // moves to its end. If the hint is empty too, the keyword stays "" and the clear button is
    // hidden.
    if (TextUtils.isEmpty(this.keyword)) {
      this.keyword = this.hint;
      pEditText.setText(this.keyword);
      // The clear button shows only when there is text.
      this.searchButton.setVisibility(TextUtils.isEmpty(this.keyword) ? View.GONE : View.VISIBLE);
      this.searchInput.setSelection(this.keyword != null ? this.keyword.length() : 0);
    }

    // The search URL combines the url argument with the current keyword.
    loadSearchUrl(AppInfoHelper.buildUrl(this.application, this.url, this.keyword));
  }

  @Override
  public void onDestroy() {
    if (this.webView != null) {
      // The web view is torn down before the base class's onDestroy runs.
      this.webView.coreDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onStop()
  {
    // Assumes onCreateView already ran, since searchInput is dereferenced without a check.
    ToastUtil3.hideSoftInput(this.application, this.searchInput.getWindowToken());
    super.onStop();
  }

  @Override
  public boolean goBack()
  {
    return false;
  }

  @Override
  public void onBackPressed() {
    // The fragment's extras are handed back as its result before the base class handles back.
    setResultBundle(getExtras());
    super.onBackPressed();
  }
}
