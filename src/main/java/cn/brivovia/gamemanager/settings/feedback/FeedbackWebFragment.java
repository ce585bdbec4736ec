/*
 * Shows the web-based feedback page in a WebViewEx placed inside an NGStateView, with a toolbar
 * whose title follows the loaded page. On first creation it builds a JSON parameter object and
 * appends it to the feedback URL before loading. That object has an empty skey and, for a
 * logged-in user, uid, uname and a digest-based sign. FeedbackWebViewClient routes link clicks
 * through UrlRouter, marks load failures in loadError, and keeps the title and the Referer header
 * current. FeedbackChromeClient stretches a progress bar and trims page titles. The static helpers
 * give code outside an instance access to its webView, loadError and state view.
 */
package cn.brivovia.gamemanager.settings.feedback;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeedbackReloadListener;
import unnamed.FeedbackWebClickListener;
import unnamed.ResizeViewTask;
import unnamed.AppComponents;
import unnamed.AccountHelper;
import unnamed.UrlRouter;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.StatsTracker;
import unnamed.Logger;
import unnamed.AppInfoUtils;
import unnamed.StreamReader;

public class FeedbackWebFragment extends SingleWebPageFragment implements View.OnClickListener{
    
	/**
	 * Resolved once, when the class is initialised, from the application instance's string
	 * resources.
	 */
	private static String feedbackUrl = BrivoViaClientApplication.getInstance().getString(R.string.user_feedback_url);
	
	private SubToolBar toolBar3;
	boolean loading = false;
	/**
	 * Refilled in each onPageFinished, so the next link loaded through loadUrlExt carries the
	 * finished page's original URL as Referer.
	 */
	private Map<String, String> extraHeaders = new HashMap<String, String>();
	
	/**
	 * When non-null, a title mapped to the current URL overrides the page's own title at the end
	 * of onPageFinished.
	 */
	private Map<String, String> urlTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.single_webpage, null);
			
			webView = new WebViewEx(getActivity());	
			initWebView(webView);
			webView.requestFocusFromTouch();
			webView.setWebChromeClient(new FeedbackChromeClient(findViewInContent(R.id.webpage_progress)));
			webView.setWebViewClient(new FeedbackWebViewClient());
			
			toolBar3 = (SubToolBar) findViewInContent(R.id.head_bar);
			toolBar3.listener = new FeedbackWebClickListener(this);
			toolBar3.setMoreVisible(false);
			
			stateView = (NGStateView) findViewInContent(R.id.splash_view);
			stateView.addView(webView, new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			stateView.setOnReloadListener(new FeedbackReloadListener(this));
			// The page starts in the loading state; refreshState later switches it to error or
			// back to loading.
			stateView.setViewState(NGStateView.State.LOADING);
			setStateView(stateView);
			
			// Reset so that the first page to finish clears the WebView history and becomes the
			// bottom of its back stack.
			firstPageLoaded = false;
			
			String url = feedbackUrl;
			try {
				JSONObject paramsObject = new JSONObject();
				paramsObject.put("skey", "");
				AccountHelper accountAdapter = AppComponents.getInstance().getAccountHelper();
				// A logged-in user adds uid and uname (empty when no user info is cached) and a
				// sign digested from the uid string. Otherwise the sign is digested from an empty
				// string and no uid is sent.
				if (AccountHelper.isLoggedIn()) {
					paramsObject.put("uid", AccountHelper.getUid());
					UserCenterInfo ucInfo = accountAdapter.getUserCenterInfo();
					if (ucInfo != null && ucInfo.userInfo != null) {
						paramsObject.put("uname", ucInfo.userInfo.userName);
					} else {
						paramsObject.put("uname", "");
					}
					paramsObject.put("sign", StreamReader.digest(AccountHelper.getUid() + ""));
				} else {
					paramsObject.put("sign", StreamReader.digest(""));
				}
				// If any put throws JSONException, url keeps the bare feedback URL and that is
				// what gets loaded.
				url = AppInfoUtils.appendParams(paramsObject, url, true, true);
			} catch (JSONException err) {

			}
			webView.loadUrlExt(url);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Switches the state view to its error state; refreshState calls this both when offline and
	 * after a load error.
	 */
	private void onFloatClick() {
		stateView.setViewState(NGStateView.State.ERROR);
	}
	
	@Override
    public boolean goBack() {
		// When the superclass reports that it navigated back inside the page, the toolbar's close
		// button is shown.
		boolean flag = super.goBack();
		if (flag)
		{
			toolBar3.showCloseButton();
		}
		return flag;
    }
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (this.webView != null) {
	    	// The WebView core is released after the superclass teardown, and only if a view was
	    	// created.
	    	this.webView.coreDestroy();
	    }
	}
	
	/**
	 * Set by onReceivedError or setLoadError; while it is true, refreshState shows the error view.
	 */
	private boolean loadError = false;
	private boolean firstPageLoaded;
	
	final class FeedbackWebViewClient extends WebViewClient {

		private String lastTitle;
		private int pageLoadStage;

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		    boolean processed = false;
			WebView.HitTestResult hit = view.getHitTestResult();
			if (hit != null) {
				int hitType = hit.getType();
				boolean atMainPage = hitType == 0;
				boolean canGoBack = view.canGoBack();
				
				boolean updateHistory = false;
				// UrlRouter gets a null referrer when the hit type is 0 and there is no back
				// history, and the current URL otherwise.
				if (WebViewEx.shouldHandleUrlDirection(view) && UrlRouter.handleUrl(url, atMainPage && !canGoBack ? null : view.getUrl())) {
					updateHistory = true;
				}
				
				if (updateHistory) {
					// A routed URL from a page with no history and hit type 0 pops this fragment
					// through reload.
					if (!view.canGoBack() && hitType == 0) {
						reload(FeedbackWebFragment.this);
					}
				}
				if (updateHistory) {
				    processed = true;
				} else if (hitType == 7) {
                    webView.loadUrlExt(url, extraHeaders);
                    StatsTracker.getInstance().trackEvent("browser", null, null, null);
                    processed = true;
	            }
			}
			
			return processed;
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.debug("" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
			loadError = true;
			// With loadError now true, refreshState shows the error view unless the network is
			// down, in which case it shows the error view anyway.
			FeedbackWebFragment.refreshState(FeedbackWebFragment.this);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// 首个页面加载完成后清除历史记录
			if (!firstPageLoaded) {
			    firstPageLoaded = true;
			    view.clearHistory();
			}		    
		    
			// Cleared first, so a null original URL leaves no stale Referer from the previous
			// page.
			extraHeaders.clear();
			
			String referrer = view.getOriginalUrl();
			
			if (referrer != null) {
				extraHeaders.put("Referer", referrer);
			}
			
			// onPageStarted resets the stage to 0, so after a normal start the first branch runs.
			// There the title changes only if it is non-empty and differs from the title captured
			// when the page started.
			if (pageLoadStage == 0) {
                if (!TextUtils.isEmpty(view.getTitle())
                        && !view.getTitle().equals(lastTitle)) {
                    toolBar3.setTitle(view.getTitle());
                }
            } else if (pageLoadStage == 1) {
                toolBar3.setTitle(view.getTitle());
            } else {
                pageLoadStage++;
            }
			
	        // The mapped title for the current URL wins over the page title set above.
	        if (urlTitles != null
	                && !TextUtils.isEmpty(urlTitles.get(webView.getUrl()))) {
	            String title = urlTitles.get(webView.getUrl());
	            if (title == null) {
	                title = "";
	            }
	            toolBar3.setTitle(title);
	        }
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loading = true;

			pageLoadStage = 0;
            // Captured so onPageFinished can tell whether the page produced a new title.
            lastTitle = view.getTitle();
		}
	}
	
	/**
	 * Pops this fragment off its stack rather than reloading the page.
	 */
	public final static void reload(final FeedbackWebFragment fragment) {
	    fragment.popSelf();
	}
	
	public static void setLoadError(FeedbackWebFragment fragment, boolean loadError) {
		fragment.loadError = loadError;
	}

	public static WebViewEx getWebView(FeedbackWebFragment fragment) {
		return fragment.webView;
	}

	public static WebViewEx getWebViewRef(FeedbackWebFragment fragment) {
		return fragment.webView;
	}

	/** A title click while scrolled brings the page back to its top. */
	public static void dispatchPageEvent(FeedbackWebFragment fragment, WebViewEx view) {
		fragment.scrollTabToTop(view);
	}

	/**
	 * Being offline takes precedence over loadError; when online with no error, the view returns
	 * to loading.
	 */
	public static void refreshState(FeedbackWebFragment fragment) {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            fragment.onFloatClick();
        } else if (fragment.loadError) {
            fragment.onFloatClick();
        } else {
            fragment.stateView.setViewState(NGStateView.State.LOADING);
        }
    }
	public final class FeedbackChromeClient extends WebChromeClient {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null
					&& progressBar.getVisibility() == View.VISIBLE) {
				// Scales the bar to the WebView width, so a 1080-pixel view at 50 percent gives
				// 540. At 100 the width matches the view and a ResizeViewTask is posted.
				int newWidth = view.getWidth() * newProgress / 100;
				progressBar.getLayoutParams().width = newWidth;
				progressBar.requestLayout();
				if (newWidth == view.getWidth()) {
					view.post(new ResizeViewTask(FeedbackChromeClient.this));
				}
			}
        }

		@Override
		public final void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			if (title != null) {
				// The pattern can match an empty prefix, so find succeeds on any title. The
				// leading run before a space, underscore or hyphen is kept: "Feedback - Help"
				// shows as "Feedback". "Not Found" is shown whole.
				Matcher title_matcher = titlePattern.matcher(title);
				if ("Not Found".equals(title) || !title_matcher.find()) {
					toolBar3.setTitle(Html.fromHtml(title));
				} else {
					toolBar3.setTitle(Html.fromHtml(title_matcher.group(1)));
				}
			}
		}

        final Pattern titlePattern;

        private View progressBar;

        public static View getProgressBar(FeedbackChromeClient client) {
            return client.progressBar;
        }

        public FeedbackChromeClient(View progressBar) {
            super();
            // Each client compiles its own pattern once, and onReceivedTitle reuses it for every
            // title.
            this.titlePattern = Pattern.compile("^([^ _-]*)");
            this.progressBar = progressBar;
        }
    }
}
