/*
 * Lists the games that InstalledPkgManager reports as installed and opens the detail page of a
 * tapped game that has a positive id. The list is rebuilt on every resume and whenever the
 * registered notification arrives, which GameInfoExecutor sends after its refresh. games keeps the
 * same order as the adapter's labels, so a tapped position indexes both.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;

import java.util.ArrayList;
import java.util.List;

import unnamed.InstalledPkgManager;

/**
 * My games: the games installed on the device, by name; a game the server knows opens its
 * detail page. Shows the empty text when there is none; the list is read again when the server
 * has told which installed packages are games.
 */
@RegisterNotifications({"base_biz_installed_games_loaded"})
public class MyGamesFragment extends BrivoviaBizFragment implements AdapterView.OnItemClickListener {
    // Parallel to the adapter: label i belongs to games.get(i).
    private final List<InstalledGameInfo> games = new ArrayList<InstalledGameInfo>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept; a later call reuses it without binding it again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_games, container, false);
            ((TextView) mRootView.findViewById(R.id.my_games_title)).setText(R.string.my_games_title);
            ListView list = (ListView) mRootView.findViewById(R.id.my_games_list);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);
            // The empty view shows while the adapter holds no labels.
            list.setEmptyView(mRootView.findViewById(R.id.my_games_empty));
            list.setOnItemClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        showGames();
    }

    @Override
    public void onNotify(Notification notification) {
        // A notification can arrive before onCreateView has made the adapter, and showGames needs
        // the adapter.
        if (adapter != null) {
            showGames();
        }
    }

    private void showGames() {
        games.clear();
        games.addAll(InstalledPkgManager.getInstance().getInstalledGames());
        adapter.clear();
        for (InstalledGameInfo game : games) {
            // An empty or null game name falls back to the package name, so every row has a label.
            adapter.add(TextUtils.isEmpty(game.gameName) ? game.packageName : game.gameName);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InstalledGameInfo game = games.get(position);
        // Only rows with a positive gameId open the detail page; a tap on any other row does
        // nothing.
        if (game.gameId > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("gameId", game.gameId);
            startFragment(GameDetailNativePage.class, bundle);
        }
    }
}
