/*
 * Builds one bind-flow statistics event per session and reports it under "ctGuild".
 * recordStartTime opens a fresh event and stamps the start time. recordInt and the private helpers
 * add string key/value pairs, and each "where" value is also appended to a dash-joined path.
 * recordCancel, recordCompleted and recordAutoCompleted set a result code and call flushReport,
 * which adds the elapsed time and the path before sending. All instance methods synchronize on the
 * one shared instance.
 */
package unnamed;

public class BindStatistics {
  /**
   * Created lazily by getInstance and shared by every caller.
   */
  private static BindStatistics instance;
  /**
   * Null until recordStartTime runs. While it is null, recordValue drops every key, so values
   * recorded before the first start are lost.
   */
  private StatsEvent session;
  private BindStatistics.TimingInfo timing = new BindStatistics.TimingInfo();

  public static synchronized BindStatistics getInstance() {
    if (instance == null) {
      synchronized(BindStatistics.class) {
        if (instance == null) {
          instance = new BindStatistics();
        }
      }
    }

    return instance;
  }

  /**
   * The auto start time is also written into the session, but only if recordStartTime has already
   * opened one.
   */
  public final synchronized void recordAutoStartTime() {
    if (this.timing == null) {
      this.timing = new BindStatistics.TimingInfo();
    }

    this.timing.autoStartTime = System.currentTimeMillis();
    this.recordLong("start_time_for_auto", Long.valueOf(this.timing.autoStartTime));
  }

  private synchronized void appendPath(String step) {
    if (this.timing != null) {
      if (this.timing.path == null) {
        this.timing.path = new StringBuffer();
      }

      // Each step is followed by a dash, so steps 8 then 11 give "8-11-". flushReport trims the
      // trailing dash.
      this.timing.path.append(step).append("-");
    }
  }

  public final synchronized void recordStartTime() {
    this.session = StatsEvent.create("act_auto_phone_bind_sequence");
    if (this.timing == null) {
      this.timing = new BindStatistics.TimingInfo();
    }

    this.timing.startTime = System.currentTimeMillis();
    this.recordLong("start_time", Long.valueOf(this.timing.startTime));
  }

  private synchronized void recordValue(String key, String value) {
    if (this.session != null && key != null) {
      this.session.put(key, value);
      if ("where".equals(key)) {
        this.appendPath(value);
      }
    }

  }

  public final synchronized void recordInt(String key, int value) {
    this.recordValue(key, String.valueOf(value));
  }

  private synchronized void recordLong(String key, Long value) {
    this.recordValue(key, String.valueOf(value));
  }

  public final synchronized void recordCancel() {
    this.recordInt("result", 3);
    this.flushReport();
  }

  public final synchronized void recordCompleted() {
    // Recording "where" 11 before flushing puts 11 at the end of the path that flushReport sends.
    this.recordInt("where", 11);
    this.recordInt("result", 1);
    this.flushReport();
  }

  public final synchronized void recordAutoCompleted() {
    if (this.timing != null) {
      // The duration is measured from the last recordAutoStartTime. result and where are recorded
      // before the flush so they are in the report.
      this.recordLong("duration_time_for_auto", System.currentTimeMillis() - this.timing.autoStartTime);
      this.recordInt("result", 1);
      this.recordInt("where", 11);
      this.flushReport();
    }
  }

  private synchronized void flushReport() {
    if (this.timing != null) {
      this.recordLong("duration_time", System.currentTimeMillis() - this.timing.startTime);
      if (this.timing.path != null && this.timing.path.length() > 0) {
        // Drops the trailing "-" left by appendPath, so "8-11-" becomes "8-11".
        this.timing.path.deleteCharAt(this.timing.path.length() - 1);
        this.recordValue("path", this.timing.path.toString());
      }

      // If no session was open, recordValue has already dropped the duration and path above, so an
      // event created here is reported with no fields.
      if (this.session == null) {
        this.session = StatsEvent.create("act_auto_phone_bind_sequence");
      }

      StatsReporter.report("ctGuild", this.session);
    }
  }

  /**
   * Sends a one-off event with the three integers as string fields. It does not touch or need the
   * session state.
   */
  public static void reportBizStatus(String event, int bizType, int bizTypeStep, int statusCode) {
    StatsEvent params = StatsEvent.create(event);
    params.put("bizType", String.valueOf(bizType));
    params.put("bizTypeStep", String.valueOf(bizTypeStep));
    params.put("statusCode", String.valueOf(statusCode));
    StatsReporter.report("ctGuild", params);
  }

  final class TimingInfo {
    long startTime;
    long autoStartTime;
    StringBuffer path;

    TimingInfo() {
    }
  }
}
