/*
 * Floating FAQ page for script errors: a web view added over an inflated layout with a title,
 * loading indicator, error panel and retry button. onShown picks a help page from the integer
 * under faqMsgKey and loads it with device model, API level and screen size appended as query
 * values. Page callbacks set pageFinished and loadFailed, and refreshViewState turns these plus
 * the network state into one visible state: error, loaded page or loading. The back key and return
 * button walk the web history before closing through the back stack.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ScriptErrorPage extends BaseWindow
{
    /**
     * Copies the page title into the panel title view.
     */
    final class FaqTitleChromeClient extends WebChromeClient
    {

        // keeps the title text up to the first space, underscore or dash
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        @Override
        public final void onReceivedTitle(WebView webview, String s)
        {
            super.onReceivedTitle(webview, s);
            if (s != null)
            {
                Matcher matcher = titlePattern.matcher(s);
                // The pattern can match zero characters, so find succeeds on any title; apart from
                // "Not Found", the title is cut at the first space, underscore or dash, e.g.
                // "Help_Center" shows "Help".
                if ("Not Found".equals(s) || !matcher.find())
                {
                    titleView.setText(s);
                } else
                {
                    titleView.setText(matcher.group(1));
                }
            }
        }

        public FaqTitleChromeClient()
        {
        }
    }

    /**
     * Sets the state flags and routes link taps.
     */
    final class FaqWebViewClient extends WebViewClient
    {

        @Override
        public final void onPageFinished(WebView webview, String s)
        {
            super.onPageFinished(webview, s);
            pageFinished = true;
            refreshViewState();
            if (webView != null)
            {
                Logger.debug("=========onPageFinished", new Object[0]);
                // After each load, a script marks every select element disabled.
                WebViewEx.callJs(webView, "var selects = document.getElementsByTagName('select');            for (var i = 0; i < selects.length; i++) {                var select = selects[i];                select.setAttribute('disabled', 'disabled'); }");
            }
        }

        @Override
        public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
        {
            super.onPageStarted(webview, s, bitmap);
            // A new load clears pageFinished so the loading indicator shows until finish or error.
            pageFinished = false;
            refreshViewState();
        }

        @Override
        public final void onReceivedError(WebView webview, int i, String s, String s1)
        {
            super.onReceivedError(webview, i, s, s1);
            Logger.debug((new StringBuilder("H5Page#ForumPage onReceivedError errorCode:")).append(i).append(",description:").append(s).append(",failingUrl:").append(s1).toString(), new Object[0]);
            // loadFailed stays true until retry clears it, so later page finishes still show the
            // error panel.
            loadFailed = true;
            refreshViewState();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webview, String s)
        {
            // Without a hit-test result it returns false and the web view loads the URL itself.
            // Otherwise it returns true after handling: "pageType=browser" in the query opens the
            // URL in an external VIEW activity with NEW_TASK, as it starts from the application
            // context, and a failure is only logged; other URLs load in this web view.
            boolean flag = true;
            if (webview.getHitTestResult() == null)
            {
                flag = false;
            } else
            {
                JSONObject jsonobject = AppUtils.parseQueryToJson(s, true);
                if (jsonobject.has("pageType") && "browser".equals(jsonobject.optString("pageType")))
                {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(s));
                    try
                    {
                        BrivoViaClientApplication.getInstance().startActivity(intent);
                    }
                    catch (Exception exception)
                    {
                        Logger.debug();
                    }
                } else
                {
                    webView.loadUrl(s);
                }
            }
            return flag;
        }

        FaqWebViewClient()
        {
        }
    }


    /**
     * Bundle key for the FAQ page code read in onShown.
     */
    public static String faqMsgKey = "KEY_FAQ_MSG";
    /**
     * Device data is set in onCreateAndAttachView and appended to the page URL in onShown; until
     * then it is "" and 0.
     */
    private String deviceModel;
    private View errorView;
    private ImageView errorIcon;
    private TextView errorText;
    private View faqContainer;
    private int apiLevel;
    private boolean loadFailed;
    private View loadingView;
    private boolean pageFinished;
    private boolean pageLoaded;
    private int screenHeight;
    private int screenWidth;
    private TextView titleView;
    private WebView webView;

    public ScriptErrorPage(WindowContext windoweventhandler, Integer integer)
    {
        super(windoweventhandler, integer);
        pageLoaded = false;
        pageFinished = false;
        loadFailed = false;
        deviceModel = "";
        apiLevel = 0;
        screenWidth = 0;
        screenHeight = 0;
    }

    /**
     * Network is checked first, so with no network the error panel wins even over a finished page;
     * next a failed load, then a finished page shows the web view, and otherwise the loading
     * indicator shows.
     */
    private void refreshViewState()
    {
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE)
        {
            showErrorState();
        } else
        if (loadFailed)
        {
            showErrorState();
        } else
        if (pageFinished)
        {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            faqContainer.findViewById(R.id.float_script_error_loading).setVisibility(View.GONE);
        } else
        {
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            faqContainer.findViewById(R.id.float_script_error_loading).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back one page in web history when possible and marks the window navigable; otherwise
     * closes by index and class through the back stack.
     */
    private void goBackOrClose()
    {
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            getWindowManager().getWindow(windowView).setNavigable(true);
        } else
        {
            ContentWindowManager.getInstance().closeWindowWithBackStack(holderService, windowIndex2, getClass());
        }
    }

    /**
     * No network gives the no-network icon and text; any other state gives the load-failed pair.
     * Retry is shown and both loading views are hidden.
     */
    private void showErrorState()
    {
        NetworkState networkstate = NetworkUtil.getNetworkState();
        int i = networkstate == NetworkState.UNAVAILABLE ? R.drawable.status_no_network_icon : R.drawable.status_load_failed_icon;
        int j = networkstate == NetworkState.UNAVAILABLE ? R.string.status_no_network : R.string.status_load_failed;
        errorIcon.setBackgroundResource(i);
        errorText.setText(j);
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        faqContainer.findViewById(R.id.btn_refresh_retry).setVisibility(View.VISIBLE);
        faqContainer.findViewById(R.id.float_script_error_loading).setVisibility(View.GONE);
    }

    /**
     * Base back handling runs first, then history or close.
     */
    @Override
    public void onBackKeyPressed()
    {
        super.onBackKeyPressed();
        goBackOrClose();
    }

    @Override
    public void onClick(View view)
    {
        // Retry clears both flags and shows loading before reloading, then falls into default,
        // where BaseWindow.onClick matches no case. The return button is handled here, not in the
        // base, so web history is walked before closing.
        switch (view.getId())
        {
        case R.id.btn_refresh_retry:
            loadFailed = false;
            pageFinished = false;
            refreshViewState();
            webView.reload();
            // falls through to the base handler
        default:
            super.onClick(view);
            break;

        case R.id.float_window_return:
            goBackOrClose();
            break;
        }
    }

    @Override
    public void onCreateAndAttachView(FrameLayout framelayout)
    {
        container = (ViewGroup)LayoutInflater.from(holderService).inflate(R.layout.float_script_error_page, framelayout, true);
        titleView = (TextView)container.findViewById(R.id.guild_more_button);
        errorView = container.findViewById(R.id.float_script_error_faq).findViewById(R.id.float_script_error_view);
        errorIcon = (ImageView)errorView.findViewById(R.id.float_script_error_icon);
        errorText = (TextView)errorView.findViewById(R.id.float_script_error_text);
        loadingView = container.findViewById(R.id.script_detail_retry);
        faqContainer = container.findViewById(R.id.float_script_error_faq);
        ((Button)faqContainer.findViewById(R.id.btn_refresh_retry)).setOnClickListener(this);
        // Created in code and added last, so it is drawn above the inflated children and fills the
        // container.
        webView = new WebViewEx(getContext());
        container.addView(webView, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new FaqWebViewClient());
        webView.setWebChromeClient(new FaqTitleChromeClient());
        // Gathered here, before onShown builds the URL from it.
        deviceModel = Build.MODEL;
        apiLevel = Build.VERSION.SDK_INT;
        screenWidth = DisplayHelper.getScreenWidth(holderService);
        screenHeight = DisplayHelper.getScreenHeight(holderService);
        // The base call sets the panel background on the frame and stores it for opacity and
        // padding.
        super.onCreateAndAttachView(framelayout);
        Logger.debug("FAQWebWindow# Modle = %s APILevel = %d Width = %d Height = %d", new Object[] {
            deviceModel, Integer.valueOf(apiLevel), Integer.valueOf(screenWidth), Integer.valueOf(screenHeight)
        });
    }

    @Override
    public boolean onShown(AttachedWindow standoutwindow, Bundle bundle)
    {
        if (bundle != null)
        {
            String s = "";
            // Codes 1, 4, 5 and 6 each pick a help page; any other code, or a missing key read as
            // 0, leaves the URL empty so nothing loads, though loading is still shown.
            switch (bundle.getInt(faqMsgKey))
            {
            case 1: // '\001'
                s = "http://help.example/tpl/android_new/faq1.html";
                break;

            case 4: // '\004'
                s = "http://help.example/tpl/android_new/faq2.html";
                break;

            case 5: // '\005'
                s = "http://help.example/tpl/android_new/faq4.html";
                break;

            case 6: // '\006'
                s = "http://help.example/tpl/android_new/faq3.html";
                break;

            default:
                break;
            }
            try
            {
                if (!TextUtils.isEmpty(s))
                {
                    // For example model "X1", API 30 and a 1080 by 2340 screen append
                    // "?modle=X1&apiLevel=30&width=1080&height=2340".
                    String s1 = (new StringBuilder()).append(s).append("?modle=").append(deviceModel).append("&apiLevel=").append(apiLevel).append("&width=").append(screenWidth).append("&height=").append(screenHeight).toString();
                    Logger.debug("FAQWebWindow# loadUrl: %s", s1);
                    webView.loadUrl(s1);
                }
            }
            catch (Exception exception)
            {
                Logger.error();
            }
            // Shows loading and hides the error panel ahead of the first page callback.
            faqContainer.findViewById(R.id.float_script_error_loading).setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
        return super.onShown(standoutwindow, bundle);
    }

}
