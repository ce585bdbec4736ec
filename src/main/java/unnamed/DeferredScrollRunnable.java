/*
 * Snaps the member screen's role row to a column boundary by rounding where it stopped to the
 * nearer multiple of the column width.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/** After the role row stops between two columns, moves it to the nearer column edge. */
public final class DeferredScrollRunnable implements Runnable {
    final MemberManagementFragment fragment;
    final int currentX;

    public DeferredScrollRunnable(MemberManagementFragment fragment, int currentX) {
        this.fragment = fragment;
        this.currentX = currentX;
    }

    @Override
    public void run() {
        int width = MemberManagementFragment.columnWidth;
        // A width of zero would divide by zero in the modulo below, so for zero or less the row
        // stays where it is.
        if (width <= 0) {
            return;
        }
        int offset = currentX % width;
        // An offset of half a column or more rounds up: width 100 and x 250 give offset 50 and
        // target 300, while x 240 gives 200.
        int target = offset * 2 >= width ? currentX - offset + width : currentX - offset;
        MemberManagementFragment.getRoleList(fragment).scrollTo(target);
    }
}
