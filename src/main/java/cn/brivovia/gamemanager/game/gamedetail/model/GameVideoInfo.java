package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;

/**
 * A video of a game: its id, cover, title, type (live or recorded) and page.
 */
public class GameVideoInfo implements Serializable {
    public int id;
    public String imgUrl;
    public String title;
    public int type;
    public String url;

    public GameVideoInfo() {
    }
}
