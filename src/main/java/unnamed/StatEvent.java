package unnamed;

import cn.brivovia.library.stat.StatInfo;

/** A stats event with its action and its first two values (a1, a2). */
public final class StatEvent extends StatInfo {
    public StatEvent(String action, String a1, String a2) {
        this.action = action;
        this.a1 = a1;
        this.a2 = a2;
    }
}
