/*
 * Fragment that shows a game's comment list in an embedded web view, with a floating button for
 * rating and a share action on the tool bar. onCreateView builds the layout once, takes the page
 * address from the arguments, and dispatchGuildInfoChanged loads it and pulls gameId and
 * gameVersion from its query. openCommentDialog later packs those values with statistics fields
 * and asks the JS bridge to pop the comment dialog. Static helpers expose reload, the state view
 * and the tool bar to other classes.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import org.json.JSONObject;

import unnamed.LoginCallback;
import unnamed.ForegroundLoginHandler;
import unnamed.ShareHelper;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.StateViewListener;
import unnamed.ToolBarListener;
import unnamed.ToastUtil3;
import unnamed.ShareUtils;

public class CommentListPage extends SingleWebPageFragment implements View.OnClickListener {

    private String url = "";

    /**
     * Stays 0 until a url is parsed; after that it is -1 when the query has no usable gameId.
     */
    private int gameId;
    private String gameVersion;
    private FrameLayout floatButton;

    @Override
    protected final void registerNotifications() {
    	super.registerNotifications();
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
    }

    /**
     * After the parent is destroyed, pending toasts are cancelled and the web view is marked
     * paused before its core is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtil3.cancelToast();
        if (webView != null) {
            dispatchResumeState(false);
            webView.coreDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, web view and listeners are built only once; later calls reuse
        // contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.msg_comment_dialog_page, null);
            toolBar = (SubToolBar)findViewInContent(R.id.game_base_info_tooltip);
            toolBar.listener = new ToolBarListener(this);
            toolBar.setMoreVisible(true);

            FrameLayout webFrameLayout = (FrameLayout) contentView.findViewById(R.id.comment_web_container);
            webView = new WebViewEx(getActivity());
            // The new web view is registered with the parent before it is added to the container,
            // where it fills both width and height.
            setWebView(webView);
            webFrameLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // A missing url argument leaves url null; dispatchGuildInfoChanged treats null like
            // empty and loads nothing.
            url = getBundleArguments().getString("url");

            // 加载等待，异常界面
            stateView = (NGStateView)findViewInContent(R.id.game_detail_state);
            setStateView(stateView);
            // The state view starts out showing the loading state.
            stateView.setState(NGStateView.State.LOADING);
            stateView.setStateViewListener(new StateViewListener(this));

            floatButton = (FrameLayout)findViewInContent(R.id.float_btn_score);
            floatButton.setOnClickListener(this);
            /* 数据重载 */
            dispatchGuildInfoChanged();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static void reload(CommentListPage page) {
    	page.dispatchGuildInfoChanged();
    }
    
    public static NGStateView getStateView(CommentListPage page) {
    	return page.stateView; 
    }
    
    public static SubToolBar getToolBar(CommentListPage page) {
    	return page.toolBar;
    }
    
    /**
     * 加载网页并解析游戏参数
     */
    private void dispatchGuildInfoChanged() {

        // With an empty url nothing loads and gameId and gameVersion keep their previous values;
        // otherwise missing query values fall back to -1 and "-1".
        if (!TextUtils.isEmpty(url)) {
        	/* 网页加载url */
            this.webView.loadUrlExt(url);
            JSONObject param = AppUtils.parseQueryToJson(url, false);
            gameId = param.optInt("gameId", -1);
            gameVersion = param.optString("gameVersion", "-1");
        }
        // The resume state is sent as active whether or not a page was loaded.
        dispatchResumeState(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_btn_score:
                /* 点击按钮弹出评分框 */
                ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
                view.getContext();
                // Rating first passes a login check; the callback gets this page and a statistics
                // request built from the comment and score-click strings with source floatview.
                loginHandler.checkLogin(
                		new LoginCallback(this, 
                				this.buildRequest(
                		                application.getString(R.string.stat_dot_comment), 
                		                application.getString(R.string.action_btn_click, application.getString(R.string.score)), 
                		                "floatview", 
                		                "")
                		                ),
                		"");
                break;
            case R.id.more:
                // Sharing happens only when the parent holds a share parameter; it is prepared and
                // tagged with share statistics before ShareUtils shares it.
                if (shareParameter != null) {
                    ShareHelper.prepare(shareParameter);
                    shareParameter.setStatAction("share_stat_action_im_friend",
                    		"btn_myfrishare`tzxq_fxtc``");
                    ShareUtils.share(getActivity(), shareParameter);
                }
                break;
        }
    }

    @Override
    public final String getPageType() {
        return "comment_list";
    }

    /**
     * Builds the dialog payload {gameInfo:{gameId, gameVersion}, statInfo:{action, a1, a2}} from
     * the values parsed out of the url, with a2 repeating the game id; any JSON or bridge
     * exception is only logged.
     */
    public static void openCommentDialog(CommentListPage page) {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", page.gameId);
            json.put("gameVersion", page.gameVersion);

            JSONObject statInfo = new JSONObject();
            statInfo.put("action", "btn_scorecomment");
            statInfo.put("a1", "zq_xq-yxpl");
            statInfo.put("a2", page.gameId);

            JSONObject data = new JSONObject();
            data.put("gameInfo", json);
            data.put("statInfo", statInfo);

            BrivoViaClientJSBridge.popCommentDialog(page.webView, data);

        } catch (Exception e) {
            Logger.logException();
        }
    }
}
