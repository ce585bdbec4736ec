/*
 * Snapshots a thread's name, the wall-clock time and its stack frames at construction; toString()
 * prints them like a Java stack trace.
 */
package unnamed;

/** A thread's stack as it was at one moment. */
final class StackInfo {
    final String threadName;
    final long time;
    final StackTraceElement[] frames;

    StackInfo(Thread thread) {
        this.threadName = thread.getName();
        // Milliseconds since the epoch, printed raw after the @.
        this.time = System.currentTimeMillis();
        this.frames = thread.getStackTrace();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(this.threadName).append(" @").append(this.time);
        for (StackTraceElement frame : this.frames) {
            sb.append("\n\tat ").append(frame);
        }
        return sb.toString();
    }
}
