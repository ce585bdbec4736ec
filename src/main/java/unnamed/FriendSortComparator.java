/*
 * Orders FriendInfo objects by sortLetters: null or empty keys first, "#" last, and everything
 * else by String.compareTo.
 */
package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.Comparator;

/**
 * 按sortLetters排序好友，"#"排在后面
 */
public final class FriendSortComparator implements Comparator {

    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object obj, Object obj1) {
        FriendInfo data1 = (FriendInfo) obj;
        FriendInfo data2 = (FriendInfo) obj1;
        String k1 = data1.sortLetters;
        String k2 = data2.sortLetters;
        if (k1 == null || k1.length() == 0) {
            return (k2 == null || k2.length() == 0) ? 0 : -1;
        }
        if (k2 == null || k2.length() == 0) {
            return 1;
        }
        // Example: "B" against "#" gives -1 and "#" against "B" gives 1, so "#" entries sort after
        // letters; "A" against "B" reaches compareTo and gives a negative result.
        if (k2.equals("#")) {
            return k1.equals("#") ? 0 : -1;
        } else if (data1.sortLetters.equals("#")) {
            return 1;
        } else {
            return data1.sortLetters.compareTo(k2);
        }
    }
}
