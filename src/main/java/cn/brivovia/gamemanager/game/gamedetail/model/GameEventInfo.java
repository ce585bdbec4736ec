package cn.brivovia.gamemanager.game.gamedetail.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The events timeline of a game.
 */
public class GameEventInfo {
    public List<GameEvent> gameEvents = new ArrayList<GameEvent>();

    public GameEventInfo() {
    }
}
