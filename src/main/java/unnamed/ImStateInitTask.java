/*
 * Runnable queued on the UI thread by the chat state's start. It asks the location manager for a
 * location, passing 0 and null.
 */
package unnamed;

final class ImStateInitTask implements Runnable {
    final ImStateComponent state;

    ImStateInitTask(ImStateComponent imState) {
        this.state = imState;
    }

    @Override
    public final void run() {
        AppLocationManager.getInstance().requestLocation(0L, null);
    }
}
