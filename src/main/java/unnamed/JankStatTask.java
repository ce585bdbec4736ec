/*
 * Background job that records jank statistics for one measurement. flags is a bit set in which
 * bits 1, 2 and 4 each report a jank level of 0, 1 or 2 and raise a counter on the owner's stats
 * that is then stored as a preference. Bit 2 also writes the stack info to the jank point file.
 * Bits are tested independently, so one run can report several levels.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;

/**
 * 线程，统计卡顿数据
 */
final class JankStatTask implements Runnable {

    final JankMonitor owner;

    final int flags;

    final StackInfo stackInfo;

    JankStatTask(JankMonitor owner, int flags, StackInfo stackInfo) {
        this.owner = owner;
        this.flags = flags;
        this.stackInfo = stackInfo;
    }

    @Override
    public final void run() {
        // (flags & 1) > 0 tests the lowest bit; for example flags 6, binary 110, skips this block
        // but runs levels 1 and 2.
        if ((flags & 1) > 0) {
            StatsEvent params = StatsEvent.create("act_jank_rate");
            params.put("jank_level", "0");
            StatsReporter.report("ctPerf", params);

            owner.stats.unJankCount++;
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_un_jank_num",
                    owner.stats.unJankCount);
        }

        if ((flags & 2) > 0) {
            StatsEvent params = StatsEvent.create("act_jank_rate");
            params.put("jank_level", "1");
            StatsReporter.report("ctPerf", params);

            owner.stats.jankCount++;
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_jank_num",
                    owner.stats.jankCount);

            // 写jank point到文件
            File jankTraceDir = AppUtils.getJankPointDir(BrivoViaClientApplication.getInstance());
            if (jankTraceDir.exists()) {
                // The file receives one line: "Jank Point: " followed by stackInfo's toString and
                // a newline.
                StringBuffer fileContents = new StringBuffer("");
                fileContents.append("Jank Point: ").append(stackInfo.toString()).append("\n");
                ScriptFileWriter.write(jankTraceDir.getPath() + "/jank_point.stacktrace",
                        fileContents.toString());
            }
        }

        if ((flags & 4) > 0) {
            StatsEvent params = StatsEvent.create("act_jank_rate");
            params.put("jank_level", "2");
            StatsReporter.report("ctPerf", params);

            owner.stats.anrCount++;
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_num",
                    owner.stats.anrCount);
        }
    }
}
