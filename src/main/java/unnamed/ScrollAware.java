/*
 * One-method contract reporting a boolean through isScroll().
 */
package unnamed;

public interface ScrollAware {
    boolean isScroll();
}
