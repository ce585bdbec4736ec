package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * What a player should read first about a game.
 */
public class PlayerMustReadInfo {
    public String description;

    public PlayerMustReadInfo() {
    }
}
