package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The news section of a game: its videos, article categories and articles.
 */
public class GameArticleInfo implements Serializable {
    public List<GameVideoInfo> gameVideoInfoList = new ArrayList<GameVideoInfo>();
    public List<ArticleTag> articleTagList = new ArrayList<ArticleTag>();
    public List<GameArticle> gameArticleList = new ArrayList<GameArticle>();

    public GameArticleInfo() {
    }
}
