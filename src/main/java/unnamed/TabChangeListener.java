/*
 * Passes each of the three tab callbacks on to one wrapped listener with the same tab, and keeps
 * no other state.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * 将 {@link TabLayout} 的标签选择事件转发给内部监听者。
 */
public final class TabChangeListener implements TabLayout.OnTabSelectedListener {

    private final TabLayout.OnTabSelectedListener listener;

    /**
     * The listener may be null. Each callback checks for that and then does nothing.
     */
    public TabChangeListener(TabLayout.OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabReselected(tab);
        }
    }
}
