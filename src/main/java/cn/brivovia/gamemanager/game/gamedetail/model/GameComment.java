package cn.brivovia.gamemanager.game.gamedetail.model;

import java.io.Serializable;

/**
 * A player's comment on a game: who, when, the text, and its replies and likes.
 */
public class GameComment implements Serializable {
    public long uid;
    public String nickName;
    public String avatar;
    public String createTime;
    public String comment;
    public int reply;
    public int likeCount;

    public GameComment() {
    }
}
