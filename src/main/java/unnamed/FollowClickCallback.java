/*
 * Hook that FollowButtonClickListener calls before sending, passing the "y"/"n" follow flag and
 * the stat name.
 */
package unnamed;

public interface FollowClickCallback {
    void reportStat(String isFollow, String button);
}
