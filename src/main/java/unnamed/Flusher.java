package unnamed;

/**
 * Asks the store to move the events kept in memory to the disk.
 */
final class Flusher {
    private Flusher() {
    }

    static void requestFlush(boolean force) {
        if (force || Storage.Holder.storage.backend != null) {
            Storage.Holder.storage.flush();
        }
    }
}
