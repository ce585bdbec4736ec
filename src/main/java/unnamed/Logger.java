/*
 * Gives the app's logging calls their many aliases, all routed to one writer. write() drops
 * verbose and debug output when debug is off, formats the message, and adds a stack trace for
 * warnings and errors. The no-argument variants go through writeStack, which logs the stack at the
 * call site.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log under one tag. A message with arguments is
 * a String.format pattern; a call without a message logs the caller's stack (the catch blocks call
 * it with nothing but the fact that they were reached).
 */
public final class Logger {
    /**
     * All output from write() goes out under this tag. LogDispatcher uses it as well.
     */
    public static final String TAG = "BrivoVia";

    /**
     * Starts as true, so debug and verbose lines are written until setDebug(false) is called.
     */
    private static boolean debug = true;

    private Logger() {
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Same value as isDebug().
     */
    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * Without arguments the message is returned as String.valueOf, so null becomes "null". If
     * String.format fails, the arguments are appended with spaces instead: format("%d items", "x")
     * throws, so the result is "%d items x".
     */
    static String format(Object msg, Object... args) {
        String s = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return s;
        }
        try {
            return String.format(s, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(s);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }

    /**
     * The throwable is either the message itself or the last argument, for example error("failed
     * %s", name, e).
     */
    private static Throwable throwableOf(Object msg, Object... args) {
        if (msg instanceof Throwable) {
            return (Throwable) msg;
        }
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static void write(int level, Object msg, Object... args) {
        // Only VERBOSE and DEBUG are gated by the flag. INFO and above are always written.
        if (level < Log.INFO && !debug) {
            return;
        }
        String text = format(msg, args);
        Throwable t = throwableOf(msg, args);
        // A throwable found at INFO or lower adds nothing beyond its formatted text. At WARN or
        // above its full stack trace follows on new lines.
        if (t != null && level >= Log.WARN) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, TAG, text);
    }

    private static void writeStack(int level, String what) {
        // The new Throwable is created inside Logger, so the trace starts with the Logger frames
        // and then shows the caller that asked for the log.
        write(level, what + '\n' + Log.getStackTraceString(new Throwable(what)));
    }

    public static void v(Object msg, Object... args) { write(Log.VERBOSE, msg, args); }
    public static void verbose(Object msg, Object... args) { write(Log.VERBOSE, msg, args); }
    /**
     * The no-argument trace writes a stack trace, while the one-argument form below writes only
     * the formatted message.
     */
    public static void trace() { writeStack(Log.VERBOSE, "trace"); }
    public static void trace(Object msg, Object... args) { write(Log.VERBOSE, msg, args); }

    public static void d(Object msg, Object... args) { write(Log.DEBUG, msg, args); }
    public static void debug() { writeStack(Log.DEBUG, "debug"); }
    public static void debug(Object msg, Object... args) { write(Log.DEBUG, msg, args); }
    public static void debugFormat(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }
    public static void logDebug(Object msg, Object... args) { write(Log.DEBUG, msg, args); }
    public static void log() { writeStack(Log.DEBUG, "log"); }
    public static void log(Object msg, Object... args) { write(Log.DEBUG, msg, args); }
    public static void logFormat(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }
    public static void logMessage(Object msg, Object... args) { write(Log.DEBUG, msg, args); }
    /**
     * The object is joined to the text with no format arguments, so a % in it is never treated as
     * a format pattern.
     */
    public static void logConsole(Object consoleMessage) { write(Log.DEBUG, "console: " + consoleMessage); }

    public static void i(Object msg, Object... args) { write(Log.INFO, msg, args); }
    public static void info(Object msg, Object... args) { write(Log.INFO, msg, args); }
    public static void logInfo(Object msg, Object... args) { write(Log.INFO, msg, args); }

    public static void w(Object msg, Object... args) { write(Log.WARN, msg, args); }
    public static void warn() { writeStack(Log.WARN, "warn"); }
    public static void warn(Object msg, Object... args) { write(Log.WARN, msg, args); }
    public static void warning() { writeStack(Log.WARN, "warning"); }
    /**
     * The no-argument warning aliases all log the text "warning" with the stack.
     */
    public static void logWarn() { writeStack(Log.WARN, "warning"); }
    public static void logWarn(Object msg, Object... args) { write(Log.WARN, msg, args); }
    public static void logWarning() { writeStack(Log.WARN, "warning"); }
    public static void logWarning(Object msg, Object... args) { write(Log.WARN, msg, args); }

    public static void e() { writeStack(Log.ERROR, "error"); }
    public static void e(Object msg, Object... args) { write(Log.ERROR, msg, args); }
    public static void error() { writeStack(Log.ERROR, "error"); }
    public static void error(Object msg, Object... args) { write(Log.ERROR, msg, args); }
    public static void logError() { writeStack(Log.ERROR, "error"); }
    public static void logError(Object msg, Object... args) { write(Log.ERROR, msg, args); }
    public static void printError() { writeStack(Log.ERROR, "error"); }
    /**
     * Meant for catch blocks that log only the fact that they were reached. The exception itself
     * is not logged; the trace shows where the block is.
     */
    public static void logException() { writeStack(Log.ERROR, "caught exception"); }
    public static void logCaughtException() { writeStack(Log.ERROR, "caught exception"); }
    public static void logStackTrace() { writeStack(Log.ERROR, "stack trace"); }
    public static void printStackTrace() { writeStack(Log.ERROR, "stack trace"); }
    public static void logRequestError() { writeStack(Log.ERROR, "request error"); }
    public static void logOutOfMemory() { writeStack(Log.ERROR, "out of memory"); }
}
