/*
 * On success, it switches to content, clears the keyword layout and adds one TextView chip per
 * hint word, then shows the keyword views only if there was at least one word. On error, it shows
 * the error state. Both paths do nothing once the fragment is detached.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.LineBreakLayout;

import org.json.JSONArray;

/**
 * The hint words of the group search page: each becomes a chip that searches it when tapped; with
 * none the chips stay hidden. An error shows the error state with its retry.
 */
public final class GroupSearchHintListener implements RequestManager.RequestListener {
    final SearchGroupFragment fragment;

    public GroupSearchHintListener(SearchGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.showState(NGStateView.ContentState.CONTENT, null, 0);
        LineBreakLayout layout = SearchGroupFragment.getKeywordLayout(this.fragment);
        // Clearing first stops a second answer from adding its chips beside the first set.
        layout.removeAllViews();
        JSONArray words;
        try {
            // A missing or unparsable list gives no words, which hides the chips instead of
            // failing.
            words = new JSONArray(bundle.getString("list", "[]"));
        } catch (Exception e) {
            words = new JSONArray();
        }
        for (int i = 0; i < words.length(); i++) {
            // The final local lets each chip's click listener capture its own word.
            final String word = words.optString(i);
            TextView chip = new TextView(this.fragment.getActivity());
            chip.setText(word);
            chip.setBackgroundResource(R.drawable.im_search_keyword_bg);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchGroupFragment.doSearch(fragment, word);
                }
            });
            layout.addView(chip);
        }
        // With zero words, the keyword views are hidden but the content state set above remains.
        SearchGroupFragment.setKeywordViewsVisible(this.fragment, words.length() > 0);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        if (this.fragment.isAdded()) {
            this.fragment.showState(NGStateView.ContentState.ERROR, ErrorMessageResolver.resolve(errorCode, errorMessage), 0);
        }
    }
}
