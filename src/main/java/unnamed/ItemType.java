package unnamed;

/**
 * The section types of the home list, numbered from 1 in the order the home shows them. A holder's
 * stable id and view type are its section type minus one. The GAME_* and RECOMMEND names are the
 * sections that show games.
 */
public final class ItemType {
    public static final int NAVIGATE = 1;
    public static final int ACTIVITY_AD = 2;
    public static final int HEADLINE = 3;
    public static final int ENTRANCE_LIST = 4;
    public static final int DAILY_RECOMMEND = 5;
    public static final int EDITOR_RECOMMEND = 6;
    public static final int TOPIC = 7;
    public static final int NEW_GAME_RANK = 8;
    public static final int NEW_GAME_EXPECT = 9;
    public static final int NET_GAME_RANK = 10;
    public static final int OPEN_TEST = 11;
    public static final int OPEN_SERVER = 12;

    public static final int RECOMMEND = EDITOR_RECOMMEND;
    public static final int GAME_LIST = DAILY_RECOMMEND;
    public static final int GAME_RANK = NEW_GAME_RANK;
    public static final int GAME_NEW = NEW_GAME_EXPECT;
    public static final int GAME_GRID = NET_GAME_RANK;
    public static final int GAME_BANNER = OPEN_TEST;
    public static final int GAME_TOPIC = OPEN_SERVER;

    private static final int[] ALL = {
            NAVIGATE, ACTIVITY_AD, HEADLINE, ENTRANCE_LIST, DAILY_RECOMMEND, EDITOR_RECOMMEND, TOPIC,
            NEW_GAME_RANK, NEW_GAME_EXPECT, NET_GAME_RANK, OPEN_TEST, OPEN_SERVER
    };

    private ItemType() {
    }

    /** Every type in order; the value at index i is i + 1. */
    public static int[] getAll() {
        return ALL.clone();
    }
}
