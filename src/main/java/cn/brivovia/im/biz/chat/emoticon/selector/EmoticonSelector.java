package cn.brivovia.im.biz.chat.emoticon.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import cn.brivovia.library.component.emotion.EmotionSelector;

/**
 * The chat's emoticon panel: the emoticon grid, laid out in the asked number of columns, that puts
 * a tapped emoticon into inputEditText. The chat window gives it its tabs and the button it opens
 * from; a tab change is told to tabChangeListener.
 */
public class EmoticonSelector extends EmotionSelector {

    /** Told when another tab of emoticons is shown. */
    public interface TabListener {
        void onEmoticonTabChanged(int tabIndex);
    }

    public TabListener tabChangeListener;
    public List<?> tabItems;
    public View anchorView;
    private int numRows;
    private boolean showIndicator;
    private int mode;
    private boolean animated = true;

    public EmoticonSelector(Context context) {
        super(context);
    }

    public EmoticonSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumRows(int rows) {
        this.numRows = rows;
    }

    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
