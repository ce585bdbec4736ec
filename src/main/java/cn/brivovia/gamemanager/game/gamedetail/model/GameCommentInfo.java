package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The comments section of a game: the average rating, how many comments there are and the first few.
 */
public class GameCommentInfo implements Serializable {
    public float commentRate;
    public int commentCount;
    public List<GameComment> commentList = new ArrayList<GameComment>();

    public GameCommentInfo() {
    }
}
