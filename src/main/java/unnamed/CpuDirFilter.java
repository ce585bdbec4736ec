/*
 * Accepts only names of exactly "cpu" followed by one digit, so cpu0 to cpu9 pass and cpu10 or
 * cpufreq do not.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuDirFilter implements FilenameFilter {
   CpuDirFilter() {
   }

   @Override // java.io.FilenameFilter
   public final boolean accept(File dir, String filename) {
      return Pattern.matches("cpu[0-9]", filename);
   }
}
