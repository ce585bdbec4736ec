/*
 * An empty final class; ScopedRequestCallback stores an instance of it alongside its callback.
 */
package unnamed;

public final class ListenerScope {
}
