package unnamed;

/** Receives the main thread's stack when it stopped answering (an ANR). */
interface AnrSink {
    void onStackTrace(String stackTrace);
}
