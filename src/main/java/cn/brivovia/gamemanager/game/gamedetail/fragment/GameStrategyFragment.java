package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;

import java.util.ArrayList;

/**
 * A game's strategy pages on a page of their own (opened from the detail page's strategy cards):
 * the strategy kinds of the game ("tabs") with the one asked for ("type") selected.
 */
public class GameStrategyFragment extends BrivoviaBizFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            Bundle arguments = getBundleArguments();
            arguments.setClassLoader(GameStrategyTagInfo.class.getClassLoader());
            ArrayList<GameStrategyTagInfo> tags = arguments.getParcelableArrayList("tabs");
            NativeGameStrategy strategy = new NativeGameStrategy(getActivity());
            strategy.setTags(tags != null ? tags : new ArrayList<GameStrategyTagInfo>());
            int type = arguments.getInt("type", -1);
            if (type != -1) {
                NativeGameStrategy.setSelectedType(strategy, type);
                strategy.refreshSelection();
            }
            rootView = strategy;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
