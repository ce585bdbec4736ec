package unnamed;

import android.view.View;

/**
 * A pager adapter whose pages are grouped under icons (the emoticon sets): one icon view per
 * group, and for each page the group it belongs to.
 */
public interface IconAdapter {
    int getIconCount();

    View getIconView(int index);

    int getIconIndex(int pagePosition);
}
