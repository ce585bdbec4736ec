package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * A notice of a game.
 */
public class GameNotice {
    public int newsId;
    public String title;
    public String url;

    public GameNotice() {
    }
}
