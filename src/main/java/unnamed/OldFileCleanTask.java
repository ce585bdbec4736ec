/*
 * Deletes entries from the image cache directory whose last access time is more than three days
 * old. It compares a native access-time lookup against the current time in seconds.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.NativeUtil;

import java.io.File;

final class OldFileCleanTask implements Runnable {
   OldFileCleanTask() {
   }

   @Override // java.lang.Runnable
   public final void run() {
      try {
         // Kept in seconds so it is on the same scale as the access time plus the 259200-second
         // window.
         long currentTimeSecs = System.currentTimeMillis() / 1000;
         File cacheDir = AppUtils.getImageCacheDir(BrivoViaClientApplication.getInstance());
         String cachePath = cacheDir.getAbsolutePath();
         String[] files = cacheDir.list();
         // File.list returns null when the directory is missing or unreadable, and then nothing is
         // deleted.
         if (files != null) {
            for (int i = 0; i < files.length; i++) {
               // delete files not accessed for three days
               if (NativeUtil.lastAccessTime(cachePath + "/" + files[i]) + 259200 < currentTimeSecs) {
                  new File(cacheDir, files[i]).delete();
               }
            }
         }
      } catch (Exception e) {
         Logger.error();
      }
   }
}
