package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * The text input row of the chat's input bar. collapse gives up the focus and closes the soft
 * keyboard, so a menu can take the bottom of the screen.
 */
public class ChatInputPanel extends LinearLayout {

    public ChatInputPanel(Context context) {
        super(context);
    }

    public ChatInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
        if (findFocus() != null) {
            findFocus().clearFocus();
        }
    }
}
