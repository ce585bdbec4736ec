/*
 * Shows the user's stored gift codes in a plain list, reusing the my-games layout with its own
 * title and empty text. The list is read again from MyGiftDao on every resume, one row per gift
 * from its toString.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.InstanceFactory;
import unnamed.MyGiftDao;

/**
 * My treasure box: the gift codes the user has taken, kept on the device.
 */
public class MyTreasureFragment extends BrivoviaBizFragment {

    /** Told when an action of the treasure box succeeded. */
    public interface Callback {
        void onSuccess();
    }

    /**
     * Created in onCreateView; onResume relies on it being set.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once per fragment; later calls reuse the kept view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_games, container, false);
            ((TextView) mRootView.findViewById(R.id.my_games_title)).setText(R.string.my_treasure_title);
            ((TextView) mRootView.findViewById(R.id.my_games_empty)).setText(R.string.my_treasure_empty);
            ListView list = (ListView) mRootView.findViewById(R.id.my_games_list);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);
            list.setEmptyView(mRootView.findViewById(R.id.my_games_empty));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so each resume replaces the rows instead of appending to them.
        adapter.clear();
        List<MyGiftInfo> gifts = InstanceFactory.getInstance(MyGiftDao.class).getGifts();
        // A null list from the DAO leaves the list empty, which shows the empty text.
        if (gifts != null) {
            for (MyGiftInfo gift : gifts) {
                adapter.add(gift.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
