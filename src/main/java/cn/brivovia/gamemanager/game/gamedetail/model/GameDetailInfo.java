package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The introduction section of a game's detail page: its notices, recharge offer, screenshots, tags,
 * editor's review and description.
 */
public class GameDetailInfo implements Serializable {
    public ArrayList<GameNotice> gameNoticeList = new ArrayList<GameNotice>();
    public RechargeInfo rechargeInfo;
    public ArrayList<GameImage> gameImageList = new ArrayList<GameImage>();
    public ArrayList<GameTag> gameTagList = new ArrayList<GameTag>();
    public String gameReview;
    public String gameDescription;

    /** A recharge offer: its discount, guide and button texts and the page it opens. */
    public static class RechargeInfo implements Serializable {
        public String discountContent;
        public String guideContent;
        public String buyButtonContent;
        public String redirectUrl;
    }

    /** A screenshot: its url and whether it is taken upright. */
    public static class GameImage implements Serializable {
        public String url;
        public boolean isVertical;
    }
}
