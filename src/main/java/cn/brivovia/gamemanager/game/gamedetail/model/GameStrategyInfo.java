package cn.brivovia.gamemanager.game.gamedetail.model;

import java.util.ArrayList;

/**
 * The strategy section of a game's detail page: each strategy kind (its type, title, icon and the
 * first lines of its content).
 */
public class GameStrategyInfo {
    public ArrayList<GameStrategy> gameStrategies = new ArrayList<GameStrategy>();

    public static class GameStrategy {
        public int strategyType;
        public String title;
        public int strategyDrawableId;
        public ArrayList<String> contentList = new ArrayList<String>();
    }
}
