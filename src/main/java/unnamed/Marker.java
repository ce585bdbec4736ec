/*
 * Empty marker interface with no methods; MenuConfig keeps one in marker.
 */
package unnamed;

public interface Marker {
}
