/*
 * Holds an article category's id, name and url; it is Serializable, so it can be passed as a
 * single value.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;

/**
 * A category of a game's articles.
 */
public class ArticleTag implements Serializable {
    public int cateId;
    public String tagName;
    public String url;

    public ArticleTag() {
    }

    public String getTagName() {
        return tagName;
    }
}
