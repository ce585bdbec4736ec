/*
 * Runs a game-picking page whose texts, request types and limits all come from the
 * GamePickDelegate that GamePickManager holds when the view is first built. Opening the page loads
 * the recommended list, and searches replace it with matching games. Results fill GameListAdapter,
 * which keeps track of single or multiple selection. Confirming hands the adapter to the delegate,
 * and when the submit request finishes the page closes. Listener classes drive the page through
 * the static helpers, which reach its private views and steps.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.GamePickDelegate;
import unnamed.GamePickManager;
import unnamed.PickGameConfirmClickListener;
import unnamed.PickGameEnterKeyListener;
import unnamed.PickGameResetClickListener;
import unnamed.PickGameSearchClickListener;
import unnamed.PickGameTopBarListener;
import unnamed.RequestSender;
import unnamed.SelectableListAdapter;
import unnamed.ToastUtil3;

/**
 * Picks one game (or up to maxSelectNum) from a list, for what GamePickManager.pickDelegate says:
 * the delegate gives the texts and the list, search and submit requests.
 */
public class PickGameFragment extends GuildBaseFragment implements RequestManager.RequestListener {

    /**
     * Read once from GamePickManager when the view is first built; every later step uses this
     * reference.
     */
    private GamePickDelegate delegate;
    private EditText searchInput;
    private ListView listView;
    private Button confirmButton;
    private GameListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view is built only once and kept in contentView, so coming back to this fragment
        // reuses the list and its selection instead of loading again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_pick_game, null);
            delegate = GamePickManager.getInstance().pickDelegate;
            SubToolBar toolBar = (SubToolBar) findViewInContent(R.id.common_sub_toolbar);
            toolBar.listener = new PickGameTopBarListener(this);
            searchInput = (EditText) findViewInContent(R.id.pick_game_search_input);
            searchInput.setOnKeyListener(new PickGameEnterKeyListener(this));
            findViewInContent(R.id.pick_game_search_btn).setOnClickListener(new PickGameSearchClickListener(this));
            findViewInContent(R.id.pick_game_reset_btn).setOnClickListener(new PickGameResetClickListener(this));
            listView = (ListView) findViewInContent(R.id.pick_game_list);
            confirmButton = (Button) findViewInContent(R.id.pick_game_confirm_btn);
            confirmButton.setOnClickListener(new PickGameConfirmClickListener(this));

            // init must run before the reads below. For SettlePickDelegate it sets the title,
            // button text, toasts, mode and request types that this method and onRequestFinished
            // use next.
            delegate.init(listView);
            toolBar.setTitle(getString(delegate.pageTitle));
            confirmButton.setText(getString(delegate.confirmBtnText));
            adapter = new GameListAdapter(getActivity());
            // selectedMode 1 gives choiceMode 1, and any other value gives 2, so
            // SettlePickDelegate's mode 2 gives choiceMode 2.
            adapter.choiceMode = delegate.selectedMode == 1 ? 1 : 2;
            adapter.setMaxSelection(delegate.maxSelectNum);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Comparing the count before and after the toggle finds a tap that picked
                    // nothing. If, in multiple choice, the count is 3 before and 3 after and the
                    // row is still unchecked, the toggle added nothing, so the overflow toast
                    // shows unless its id is 0.
                    int before = adapter.selectedCount;
                    adapter.toggleItem(position, view);
                    if (!adapter.isSingleChoice() && before == adapter.selectedCount && !adapter.isChecked(position)
                            && delegate.overflowToast != 0) {
                        ToastUtil3.showToast(delegate.overflowToast);
                    }
                }
            });
            // The first load always asks for the recommended list.
            loadGames(delegate.getRecommendListRequest());
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    private void loadGames(Request request) {
        // The loading indicator stays up until onRequestFinished or onRequestError hides it.
        showLoading(R.string.guild_loading, true);
        RequestSender.getInstance().sendRequest(request, this);
    }

    public static ListView getListView(PickGameFragment fragment) {
        return fragment.listView;
    }

    public static EditText getSearchInput(PickGameFragment fragment) {
        return fragment.searchInput;
    }

    public static void resetInput(PickGameFragment fragment) {
        fragment.searchInput.setText("");
    }

    /** The recommended list again, as when the page opened. */
    public static void reloadGames(PickGameFragment fragment) {
        fragment.loadGames(fragment.delegate.getRecommendListRequest());
    }

    /** Searches for the typed name; an empty field shows the recommended list. */
    public static void performSearch(PickGameFragment fragment) {
        // Trimmed, so a field holding only spaces counts as empty and brings back the recommended
        // list.
        String text = fragment.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            reloadGames(fragment);
        } else {
            // Null page info asks for the first page. With SettlePickDelegate that is page 1 with
            // 10 games.
            fragment.loadGames(fragment.delegate.getSearchListRequest(text, null, false));
        }
    }

    public static void onSearchClick(PickGameFragment fragment) {
        // The keyboard is hidden before the request so it does not cover the results.
        ToastUtil3.hideKeyboard(fragment.getActivity(), fragment.searchInput.getWindowToken());
        performSearch(fragment);
    }

    public static void confirmSelection(PickGameFragment fragment) {
        // The delegate gets the adapter, to read what was picked, along with the view and the
        // button. A submit request reports back through onRequestFinished under submitRequestType.
        fragment.delegate.onConfirmBtnClicked(fragment.getActivity(), fragment, fragment.contentView,
                fragment.adapter, fragment.confirmButton);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        hideLoading();
        // The request type picks the branch, so the delegate's submit, recommend and search types
        // must all differ. A type that matches none of them only hides the loading indicator.
        int type = request.getRequestType();
        if (type == delegate.submitRequestType) {
            delegate.onSubmitRequestFinished(request, resultData, adapter);
            // After a submit the page closes, whatever the result bundle holds.
            onBackPressed();
        } else if (type == delegate.recommendRequestType || type == delegate.searchRequestType) {
            ArrayList<GuildGameInfo> games;
            try {
                // The result carries the list as JSON text under "list". A missing key reaches
                // parseList as null and gives an empty list, and text that is not a JSON array
                // also falls back to an empty list.
                String list = resultData.getString("list");
                games = GuildGameInfo.parseList(list == null ? null : new JSONArray(list));
            } catch (JSONException e) {
                games = new ArrayList<GuildGameInfo>();
            }
            adapter.setItems(games);
            // A positive initSelectedId is applied again after every load, because setItems
            // replaces the rows.
            if (delegate.initSelectedId > 0) {
                adapter.setSingleSelectedId(delegate.initSelectedId);
            }
            // An empty result still replaces the rows, and the toast tells the user that nothing
            // was found.
            if (games.isEmpty()) {
                ToastUtil3.showToast(R.string.guild_pick_game_empty);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        // Any failure only shows the message, and the list keeps the rows it had before.
        hideLoading();
        ToastUtil3.showToastText(message);
    }

    /**
     * Each row shows a game name and a check box whose state comes from the adapter, so a recycled
     * row is redrawn for its new position.
     */
    static final class GameListAdapter extends SelectableListAdapter<GuildGameInfo> {
        GameListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the parent but not attached, which leaves the ListView to
                // attach it.
                convertView = LayoutInflater.from(context).inflate(R.layout.guild_pick_game_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.pick_game_item_name)).setText(getItem(position).name);
            ((CheckBox) convertView.findViewById(R.id.pick_game_item_check)).setChecked(isChecked(position));
            return convertView;
        }
    }
}
