package unnamed;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

/**
 * Orders installed games newest update first.
 */
final class AppUpdateTimeDescComparator implements Comparator {
   AppUpdateTimeDescComparator() {
   }

   @Override // java.util.Comparator
   public final int compare(Object lhs, Object rhs) {
      ToastUtil3.InstalledGameInfo2 left = (ToastUtil3.InstalledGameInfo2) lhs;
      ToastUtil3.InstalledGameInfo2 right = (ToastUtil3.InstalledGameInfo2) rhs;
      long leftTime = getLastUpdateTime(left);
      long rightTime = getLastUpdateTime(right);
      return leftTime > rightTime ? -1 : (leftTime < rightTime ? 1 : 0);
   }

   /**
    * From API 9 lastUpdateTime is used, otherwise the APK file's modified time.
    */
   private static long getLastUpdateTime(ToastUtil3.InstalledGameInfo2 obj) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
         return obj.appInfo.lastUpdateTime;
      }
      File file = new File(obj.appInfo.sourceDir);
      return file.lastModified();
   }
}
