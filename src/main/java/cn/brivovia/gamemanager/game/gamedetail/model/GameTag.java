package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;

/**
 * A tag of a game.
 */
public class GameTag implements Serializable {
    public int tagId;
    public String tagName;

    public GameTag() {
    }
}
