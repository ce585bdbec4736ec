/*
 * Contract for a loading flag plus start and stop callbacks.
 */
package unnamed;

public interface Playable {
    boolean isLoading();

    void onStartLoading();

    void onStopLoading();
}
