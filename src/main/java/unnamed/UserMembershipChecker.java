/*
 * Single-method interface; an implementation reports whether it contains the user with a given
 * ucid.
 */
package unnamed;

/**
 * 是否包含指定用户id
 */
public interface UserMembershipChecker {

    boolean containUser(long ucid);
}
