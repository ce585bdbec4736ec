package unnamed;

/**
 * What the sections of a game's detail page share: the game (id, name, version) and how its event
 * timeline reports its source (eventCallback, the timeline's source type).
 */
public final class GameDetailParams {
    public int gameId;
    public String gameName;
    public String versionName;
    public int eventCallback;
}
