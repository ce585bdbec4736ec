/*
 * Sorts installed games by last install or update time, newest first, with no other keys. Equal
 * times compare as 0, so a stable sort keeps their existing order.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

final class AppUpdateTimeDescComparator implements Comparator {
   AppUpdateTimeDescComparator() {
   }

   @Override // java.util.Comparator
   public final int compare(Object lhs, Object rhs) {
      ToastUtil3.SortableInstalledGame left = (ToastUtil3.SortableInstalledGame) lhs;
      ToastUtil3.SortableInstalledGame right = (ToastUtil3.SortableInstalledGame) rhs;
      long leftTime = getLastUpdateTime(left);
      long rightTime = getLastUpdateTime(right);
      // A larger time gives -1, so it sorts earlier. For example, times 500 and 300 return -1.
      return leftTime > rightTime ? -1 : (leftTime < rightTime ? 1 : 0);
   }

   /**
    * Gingerbread and later read ApplicationInfo.lastUpdateTime. Older releases fall back to the
    * modification time of the package file at sourceDir.
    */
   private static long getLastUpdateTime(ToastUtil3.SortableInstalledGame obj) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
         return obj.appInfo.lastUpdateTime;
      }
      File file = new File(obj.appInfo.sourceDir);
      return file.lastModified();
   }
}
