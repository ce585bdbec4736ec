package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * The base of the app's view pager adapters: pages are views that the subclass makes and
 * removes itself.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
