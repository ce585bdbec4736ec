package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * A strategy category of a game: its name, type and page.
 */
public class GameStrategyTagInfo {
    public String tagName;
    public int strategyType;
    public String url;

    public GameStrategyTagInfo() {
    }
}
