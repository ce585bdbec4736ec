/*
 * Callback contract whose one method, bindDataSource, receives a MenuConfig.
 */
package unnamed;

public interface Bindable {
    void bindDataSource(MenuConfig config);
}
