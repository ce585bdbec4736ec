package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * One section of a game's detail page: its type, title and the data it shows (a GameDetailInfo, GameCommentInfo, GameArticleInfo and so on).
 */
public class GameDetailData {
    public int itemType;
    public String title;
    public Object data;

    public GameDetailData() {
    }
}
