/*
 * Maps a board position to a string key: 0, 1 and 3 have keys, while 2 and any other position give
 * null.
 */
package unnamed;

public final class BoardTypeNames {
    public static String getBoardKey(int position) {
        String ss = null;
        switch (position) {
            case 0: {
                ss = "msr";
                break;
            }
            case 1: {
                ss = "gz";
                break;
            }
            case 3: {
                ss = "hxgz";
                break;
            }
        }
        return ss;
    }
}
