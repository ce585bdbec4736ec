package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;

/**
 * A notice of a game.
 */
public class GameNotice implements Serializable {
    public int newsId;
    public String title;
    public String url;

    public GameNotice() {
    }
}
