/*
 * Handles search request results. On success it parses page info and the thread list from the
 * result bundle, appends the threads to the fragment's list, refreshes the adapter and ends the
 * list's loading state. On error it shows a toast and also ends loading.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchPostRequestListener implements RequestManager.RequestListener {
    final SearchPostFragment fragment;

    public SearchPostRequestListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public void onRequestFinished(Request request, Bundle resultData) {
        String data = resultData.getString("data");
        try {
            // Page info is parsed first, so it is stored even when the data part later fails. If
            // the page JSON itself fails, nothing below runs.
            SearchPostFragment.setPageInfo(this.fragment, PageInfo.parse(new JSONObject(resultData.getString("page"))));
            JSONObject jsonData = new JSONObject(data);
            // JSONObject.get throws JSONException when the key is absent, which the catch below
            // handles.
            Object threadList = jsonData.get("threadlist");
            if (threadList != null && (threadList instanceof JSONObject)) {
                // threadlist may be an object or an array, each with its own parser. Any other
                // type adds nothing, and threads are appended, not replaced.
                SearchPostFragment.getThreadList(this.fragment).addAll(SearchPostFragment.parseThreads(this.fragment, (JSONObject) threadList));
            } else if (threadList != null && (threadList instanceof JSONArray)) {
                SearchPostFragment.getThreadList(this.fragment).addAll(SearchPostFragment.parseThreadArray(this.fragment, (JSONArray) threadList));
            }
        } catch (JSONException e) {
            Logger.logError();
        }
        // The adapter is notified and loading finished even after a parse failure.
        SearchPostFragment.getResultAdapter(this.fragment).notifyDataSetChanged();
        SearchPostFragment.getResultList(this.fragment).finishLoading();
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public void onRequestError(Request request, Bundle resultData, int errorMsg, int errorCode, String msgDescription) {
        // Error codes from 5001001 to 5001999 show a dedicated message, switch the state view to
        // CONTENT and show the result state. Any other code only shows the generic failure
        // message.
        if (errorMsg >= 5001001 && errorMsg <= 5001999) {
            ToastUtil3.showToastText("搜索太频繁啦");
            SearchPostFragment.getStateView(this.fragment).setState(NGStateView.ContentState.CONTENT);
            SearchPostFragment.showResultState(this.fragment);
            SearchPostFragment.getResultList(this.fragment).finishLoading();
            return;
        }
        ToastUtil3.showToastText("获取数据失败");
        SearchPostFragment.getResultList(this.fragment).finishLoading();
    }
}
