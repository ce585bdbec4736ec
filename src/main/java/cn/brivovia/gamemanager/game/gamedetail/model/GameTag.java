package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * A tag of a game.
 */
public class GameTag {
    public int tagId;
    public String tagName;

    public GameTag() {
    }
}
