package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * An article about a game, in its category.
 */
public class GameArticle {
    public int id;
    public int cateId;
    public String catename;
    public String title;

    public GameArticle() {
    }
}
