package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.TimerTask;

/** Brings up the soft keyboard for the field that has the focus. */
public final class ShowKeyboardTask extends TimerTask {
    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) BrivoViaClientApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
