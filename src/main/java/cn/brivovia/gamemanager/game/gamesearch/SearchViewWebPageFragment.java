/*
 * Drives the search page from typing, taps and server answers. Each edit of the box reaches
 * onKeywordTyped, which cancels the DelayedSearchTask still waiting on the page's handler and
 * posts a new one TYPE_DELAY_MS later, or shows the history again when the box is empty. Searches
 * go through submitSearch and request, completions through searchKeyword; both answers return to
 * onRequestFinished, which tells them apart only by request type. The listener classes reach the
 * page's views and state through the static methods at the end, and keyword and pendingSearch are
 * the state they share with it.
 */
package cn.brivovia.gamemanager.game.gamesearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DelayedSearchTask;
import unnamed.Logger;
import unnamed.RequestSender;
import unnamed.SearchAutoCompleteOperation;
import unnamed.SearchCacheManager;
import unnamed.SearchHistoryDialogListener;
import unnamed.SearchWebPageClickListener;
import unnamed.SearchWebPageHandler;
import unnamed.SearchWordItemClickListener;
import unnamed.StringLengthComparator;
import unnamed.SuggestionItemClickListener;

/**
 * The game search: the words searched before (tap one to search it again, the last row clears
 * them), the words the server completes what is typed with (SearchAutoCompleteOperation; tap one
 * to open its game), and the games a search finds. Opened with "recommend_keyword_info", the search
 * box shows that word, and searches it at once when it is marked so (the search button was tapped);
 * opened with a "keyword" (a market search link), it searches that word.
 */
public class SearchViewWebPageFragment extends BrivoviaBizFragment implements RequestManager.RequestListener {
    /**
     * Key under which SearchCacheManager keeps the history; adding, clearing and showing all pass
     * this same key, so they work on one list.
     */
    private static final String HISTORY = "search_history";
    /**
     * The request types are how onRequestFinished and onRequestError tell a search answer from a
     * completion answer; onRequestFinished treats every type other than TYPE_AUTO_COMPLETE as a
     * search.
     */
    private static final int TYPE_SEARCH = 3301;
    private static final int TYPE_AUTO_COMPLETE = 3401;
    /**
     * Milliseconds a typed word must stay unchanged before its task runs: three letters typed 100
     * ms apart post three tasks and cancel the first two, so only the one for the full word runs.
     */
    private static final long TYPE_DELAY_MS = 300;

    private EditText searchEdit;
    private ListView suggestionList;
    private ListView resultList;
    private TextView emptyView;
    private SearchSuggestionHelper suggestionAdapter;
    private ResultAdapter associateAdapter;
    /**
     * The last word handed to searchKeyword or submitSearch, read by listeners through getKeyword;
     * null until one of them runs.
     */
    private String keyword;
    /**
     * Posts and cancels pendingSearch; removeCallbacks only finds a task posted on this same
     * handler.
     */
    private final SearchWebPageHandler handler = new SearchWebPageHandler(this);
    /**
     * The task posted for the latest typed word, or null once cancelled; it stays set after it has
     * run, and removing it then does nothing.
     */
    private DelayedSearchTask pendingSearch;

    /**
     * The rows under the search box: the history words (and a last row that clears them) while the
     * box is empty, else the words that complete what is typed.
     */
    public static final class SearchSuggestionHelper extends BaseAdapter {
        private final Context context;
        private final List<String> words = new ArrayList<String>();
        private final List<Integer> gameIds = new ArrayList<Integer>();
        /**
         * Starts true, so a new adapter counts rows by the history rule in getCount until
         * showSuggestions runs.
         */
        private boolean historyMode = true;

        SearchSuggestionHelper(Context context) {
            this.context = context;
        }

        /**
         * Lets the listener classes, which can't read the private field, tell which kind of rows
         * the list shows.
         */
        public static boolean isHistoryMode(SearchSuggestionHelper helper) {
            return helper.historyMode;
        }

        /**
         * The word is stored in every case, but the rows are rebuilt only in history mode, so
         * completion rows on screen stay as they are.
         */
        public static void addHistory(SearchSuggestionHelper helper, String word) {
            SearchCacheManager.getInstance().addHistory(HISTORY, word);
            if (helper.historyMode) {
                helper.showHistory();
            }
        }

        /**
         * Always switches back to history mode; if the store then returns no words, getCount is 0
         * and even the clear row goes away.
         */
        public static void clearHistory(SearchSuggestionHelper helper) {
            SearchCacheManager.getInstance().clearHistory(HISTORY);
            helper.showHistory();
        }

        /**
         * gameIds is emptied and not refilled here, so getItemGameId has no valid position while
         * history rows show.
         */
        void showHistory() {
            historyMode = true;
            words.clear();
            gameIds.clear();
            words.addAll(SearchCacheManager.getInstance().getHistory(HISTORY));
            notifyDataSetChanged();
        }

        /** The completing words, shortest first. */
        void showSuggestions(List<AutoCompleteWord> completions) {
            historyMode = false;
            words.clear();
            gameIds.clear();
            List<AutoCompleteWord> sorted = new ArrayList<AutoCompleteWord>(completions);
            final StringLengthComparator byLength = new StringLengthComparator(this);
            Collections.sort(sorted, new java.util.Comparator<AutoCompleteWord>() {
                @Override
                public int compare(AutoCompleteWord a, AutoCompleteWord b) {
                    return byLength.compare(a.word, b.word);
                }
            });
            for (AutoCompleteWord completion : sorted) {
                words.add(completion.word);
                gameIds.add(completion.gameId);
            }
            notifyDataSetChanged();
        }

        /**
         * Valid only in suggestion mode and for a position below the number of words.
         */
        public int getItemGameId(int position) {
            return gameIds.get(position);
        }

        /**
         * In history mode the extra last row is the clear-history row: three stored words give
         * four rows, and none give zero rows rather than a lone clear row.
         */
        @Override
        public int getCount() {
            if (historyMode) {
                return words.isEmpty() ? 0 : words.size() + 1;
            }
            return words.size();
        }

        /**
         * The clear row, at position words.size(), has no word and returns null.
         */
        @Override
        public Object getItem(int position) {
            return position < words.size() ? words.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused only when it is a TextView; any position past the words is the
         * clear row and shows its string resource.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            view.setText(position < words.size() ? words.get(position) : context.getString(R.string.search_clear_history));
            return view;
        }
    }

    /**
     * Views are built and arguments read only while mRootView is null, so coming back to the page
     * keeps the typed text, rows and adapters and does not search the handed word again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_search_view, container, false);
            searchEdit = (EditText) mRootView.findViewById(R.id.search_edit);
            suggestionList = (ListView) mRootView.findViewById(R.id.search_suggestion_list);
            resultList = (ListView) mRootView.findViewById(R.id.search_result_list);
            emptyView = (TextView) mRootView.findViewById(R.id.search_empty);
            suggestionAdapter = new SearchSuggestionHelper(getActivity());
            suggestionList.setAdapter(suggestionAdapter);
            suggestionList.setOnItemClickListener(new SearchWordItemClickListener(this));
            associateAdapter = new ResultAdapter(getActivity());
            resultList.setAdapter(associateAdapter);
            resultList.setOnItemClickListener(new SuggestionItemClickListener(this));
            mRootView.findViewById(R.id.search_button).setOnClickListener(new SearchWebPageClickListener(this));
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed, so spaces alone count as an empty box and bring back the history.
                    onKeywordTyped(s.toString().trim());
                }
            });
            // History is shown first, so the rows are ready before any handed word is searched.
            suggestionAdapter.showHistory();
            Bundle args = getBundleArguments();
            // The recommended word goes in only as the hint, which handleClick falls back to when
            // nothing is typed; searchImmediately searches it at once, which also puts it in the
            // box.
            RecommendKeywordInfo info = args == null ? null : (RecommendKeywordInfo) args.getParcelable("recommend_keyword_info");
            if (info != null && !TextUtils.isEmpty(info.adWord)) {
                searchEdit.setHint(info.adWord);
                if (info.searchImmediately) {
                    handleMessageText(this, info.adWord);
                }
            }
            // A market search link (LaunchMarketActivity) hands over the word it searches.
            String handed = args == null ? null : args.getString("keyword");
            // Checked after the recommended word, so when both are given both searches are sent
            // and the box ends up holding this keyword.
            if (!TextUtils.isEmpty(handed)) {
                handleMessageText(this, handed);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Every edit cancels the task still waiting, so only the last word typed within TYPE_DELAY_MS
     * reaches the server. An empty box sends nothing and shows the history instead.
     */
    private void onKeywordTyped(String text) {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (text.length() == 0) {
            suggestionAdapter.showHistory();
            suggestionList.setVisibility(View.VISIBLE);
            return;
        }
        pendingSearch = new DelayedSearchTask(this, text);
        handler.postDelayed(pendingSearch, TYPE_DELAY_MS);
    }

    /**
     * A search request; its answer comes back to onRequestFinished with type TYPE_SEARCH.
     */
    private void request(String word) {
        Request request = new Request(TYPE_SEARCH);
        request.setRequestPath("/api/game.search.searchGame");
        request.put("kwds", word);
        RequestSender.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        if (request.getRequestType() == TYPE_AUTO_COMPLETE) {
            // The Bundle needs the app's class loader to rebuild SearchAutoCompleteData from its
            // parcel, since the default loader can't find app classes.
            bundle.setClassLoader(SearchAutoCompleteData.class.getClassLoader());
            SearchAutoCompleteData data = bundle.getParcelable(SearchAutoCompleteOperation.autoCompleteKey);
            // A missing answer becomes an empty list, which leaves no rows, because in suggestion
            // mode getCount counts only words.
            suggestionAdapter.showSuggestions(data == null ? new ArrayList<AutoCompleteWord>() : data.words);
            suggestionList.setVisibility(View.VISIBLE);
        } else {
            // The result list is replaced, the empty view shows when no game was parsed, and the
            // suggestion rows are hidden so the results can be seen.
            List<Game> games = parseGames(bundle.getString("list"));
            associateAdapter.setGames(games);
            emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
            suggestionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // A failed completion is only logged, leaving the rows as they were; a failed search shows
        // the empty view but keeps the last results in the list.
        Logger.warn("SearchViewWebPageFragment# " + errorCode + " " + message);
        if (request.getRequestType() == TYPE_SEARCH) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty string, or one that isn't a JSON array, gives an empty list; entries for
     * which Game.parse returns null are left out.
     */
    private static List<Game> parseGames(String json) {
        List<Game> games = new ArrayList<Game>();
        if (TextUtils.isEmpty(json)) {
            return games;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Game game = Game.parse(array.optJSONObject(i));
                if (game != null) {
                    games.add(game);
                }
            }
        } catch (JSONException e) {
            Logger.logException();
        }
        return games;
    }

    // Accessors for the listeners of this page.

    /** The games a search found, as the result list shows them. */
    public static ResultAdapter getAssociateAdapter(SearchViewWebPageFragment fragment) {
        return fragment.associateAdapter;
    }

    /** The result rows: each a game of the search, shown by its name. */
    public static final class ResultAdapter extends BaseAdapter {
        private final Context context;
        private final List<DownLoadItemDataWrapper> items = new ArrayList<DownLoadItemDataWrapper>();

        ResultAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces all rows at once: each game is wrapped by DownLoadItemDataWrapper.wrapper and
         * read back with getGame in getView.
         */
        void setGames(List<Game> games) {
            items.clear();
            for (Game game : games) {
                items.add(DownLoadItemDataWrapper.wrapper(game));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            // A wrapper without a game shows a blank row.
            Game game = items.get(position).getGame();
            view.setText(game == null ? "" : game.getGameName());
            return view;
        }
    }

    /**
     * These four return the hosting activity, which is null while the fragment isn't attached.
     */
    public static Context getCancelContext(SearchViewWebPageFragment fragment) {
        return fragment.getActivity();
    }

    public static Context getClearContext(SearchViewWebPageFragment fragment) {
        return fragment.getActivity();
    }

    public static Context getConfirmContext(SearchViewWebPageFragment fragment) {
        return fragment.getActivity();
    }

    public static Context getSelectContext(SearchViewWebPageFragment fragment) {
        return fragment.getActivity();
    }

    public static String getKeyword(SearchViewWebPageFragment fragment) {
        return fragment.keyword;
    }

    public static EditText getSearchEdit(SearchViewWebPageFragment fragment) {
        return fragment.searchEdit;
    }

    public static SearchSuggestionHelper getSuggestionAdapter(SearchViewWebPageFragment fragment) {
        return fragment.suggestionAdapter;
    }

    /** The search button: searches what is typed, or the hint when nothing is. */
    public static void handleClick(SearchViewWebPageFragment fragment) {
        String text = fragment.searchEdit.getText().toString().trim();
        if (text.length() == 0 && fragment.searchEdit.getHint() != null) {
            text = fragment.searchEdit.getHint().toString();
        }
        if (text.length() > 0) {
            SearchSuggestionHelper.addHistory(fragment.suggestionAdapter, text);
            submitSearch(fragment, text);
        }
    }

    /** A word handed to the page (message 700) is put in the box and searched. */
    public static void handleMessageText(SearchViewWebPageFragment fragment, String text) {
        // setText fires the text watcher, which posts a delayed completion request for the same
        // word; cancelling it right after keeps the page from asking for completions of a word it
        // is already searching. Unlike handleClick, the word is not added to the history.
        fragment.searchEdit.setText(text);
        if (fragment.pendingSearch != null) {
            fragment.handler.removeCallbacks(fragment.pendingSearch);
            fragment.pendingSearch = null;
        }
        submitSearch(fragment, text);
    }

    public static void onHistoryCleared(SearchViewWebPageFragment fragment) {
        fragment.suggestionAdapter.showHistory();
    }

    public static void onSuggestionSelected(SearchViewWebPageFragment fragment) {
        fragment.suggestionList.setVisibility(View.GONE);
    }

    /**
     * Opens the game's detail page with the game id and the word that led there, under the keys
     * gameId and keyword.
     */
    public static void openGameDetail(SearchViewWebPageFragment fragment, int gameId, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putString("keyword", keyword);
        fragment.startFragment(GameDetailNativePage.class, bundle);
    }

    /** The words that complete the typed word, for the rows under the box. */
    public static void searchKeyword(SearchViewWebPageFragment fragment, String word) {
        fragment.keyword = word;
        Request request = new Request(TYPE_AUTO_COMPLETE);
        request.setRequestPath("/api/game.search.autoComplete");
        request.put(SearchAutoCompleteOperation.keywordKey, word);
        RequestSender.getInstance().sendRequest(request, fragment);
    }

    /**
     * Both buttons go to the same listener, each passing true.
     */
    public static void showClearHistoryDialog(SearchViewWebPageFragment fragment) {
        final SearchHistoryDialogListener listener = new SearchHistoryDialogListener(fragment);
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(R.string.search_clear_history_confirm)
                .setPositiveButton(R.string.ng_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(true);
                    }
                })
                .setNegativeButton(R.string.ng_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(true);
                    }
                })
                .show();
    }

    /** Searches the word: the games found show in the result list. */
    public static void submitSearch(SearchViewWebPageFragment fragment, String word) {
        fragment.keyword = word;
        fragment.request(word);
    }
}
