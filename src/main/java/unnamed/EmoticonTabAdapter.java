package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the chat window's emoticon panel (one per emoticon set; the app has its default
 * set) and the one on show.
 */
public final class EmoticonTabAdapter {
    private final List<String> tabs = new ArrayList<String>();
    private int currentTab;

    public EmoticonTabAdapter(Context context) {
        this.tabs.add(context.getString(R.string.im_emoticon_tab_default));
    }

    public final List<String> getTabs() {
        return this.tabs;
    }

    public final void setCurrentTab(int index) {
        if (index >= 0 && index < this.tabs.size()) {
            this.currentTab = index;
        }
    }

    public final int getCurrentTab() {
        return this.currentTab;
    }
}
