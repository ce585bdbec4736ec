package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;

/**
 * An article about a game, in its category.
 */
public class GameArticle implements Serializable {
    public int id;
    public int cateId;
    public String catename;
    public String title;

    public GameArticle() {
    }
}
