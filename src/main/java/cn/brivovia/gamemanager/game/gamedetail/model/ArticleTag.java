package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * A category of a game's articles.
 */
public class ArticleTag {
    public int cateId;
    public String tagName;
    public String url;

    public ArticleTag() {
    }

    public String getTagName() {
        return tagName;
    }
}
