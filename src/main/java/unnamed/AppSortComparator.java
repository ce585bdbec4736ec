/*
 * Orders installed games for a list. Games marked preferred come first. Next comes a sort weight
 * whose sign matters: positive weights first, then games with no weight, then zero or negative
 * weights. Ties are broken by the most recent install or update time. The order within a tie group
 * is decided by weight size or by time, as traced below.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

final class AppSortComparator implements Comparator {
   AppSortComparator() {
   }

   @Override // java.util.Comparator
   public final int compare(Object lhs, Object rhs) {
      ToastUtil3.SortableInstalledGame left = (ToastUtil3.SortableInstalledGame) lhs;
      ToastUtil3.SortableInstalledGame right = (ToastUtil3.SortableInstalledGame) rhs;
      // Preference beats every other key, so a preferred game with weight -5 still sorts before a
      // non-preferred game with weight 100.
      if (left.isPreferred && !right.isPreferred) {
         return -1;
      }
      if (!left.isPreferred && right.isPreferred) {
         return 1;
      }
      // When only one side has a weight, its sign decides. A positive weight sorts ahead of the
      // null side, and a zero or negative weight sorts behind it. For example, (null, 3) returns 1
      // and (null, -2) returns -1.
      if (left.sortWeight == null && right.sortWeight != null) {
         return right.sortWeight.longValue() <= 0 ? -1 : 1;
      }
      if (left.sortWeight != null && right.sortWeight == null) {
         return left.sortWeight.longValue() <= 0 ? 1 : -1;
      }
      if (left.sortWeight != null && right.sortWeight != null) {
         if (left.sortWeight.longValue() > 0 && right.sortWeight.longValue() <= 0) {
            return -1;
         }
         if (left.sortWeight.longValue() <= 0 && right.sortWeight.longValue() > 0) {
            return 1;
         }
         // Two zero weights fall back to update time, newest first.
         if (left.sortWeight.longValue() == 0 && right.sortWeight.longValue() == 0) {
            if (getLastUpdateTime(left) > getLastUpdateTime(right)) {
               return -1;
            }
            return getLastUpdateTime(left) < getLastUpdateTime(right) ? 1 : 0;
         }
         // Otherwise, for two positive or two non-positive weights, the larger weight comes first.
         // So 7 sorts before 2, and 0 sorts before -4.
         return left.sortWeight.longValue() > right.sortWeight.longValue() ? -1
               : (left.sortWeight.longValue() < right.sortWeight.longValue() ? 1 : 0);
      }
      // Reached only when both weights are null.
      return getLastUpdateTime(left) > getLastUpdateTime(right) ? -1
            : (getLastUpdateTime(left) < getLastUpdateTime(right) ? 1 : 0);
   }

   /**
    * On Gingerbread and later this returns ApplicationInfo.lastUpdateTime. On older releases it
    * returns the modification time of the package file at sourceDir. Both values are epoch
    * milliseconds, so either can be compared.
    */
   private static long getLastUpdateTime(ToastUtil3.SortableInstalledGame obj) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
         return obj.appInfo.lastUpdateTime;
      }
      File file = new File(obj.appInfo.sourceDir);
      return file.lastModified();
   }
}
