/*
 * Tracks the topic text box's focus in showing and hides the soft keyboard on request. The
 * constructor takes over the box's focus listener, so setting another one later replaces this
 * tracking.
 */
package cn.brivovia.sns.publish;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The topic's text box and its soft keyboard: showing tells whether the keyboard is up.
 */
public class TopicInputHelper implements View.OnFocusChangeListener {
    public boolean showing;
    final EditText editText;

    public TopicInputHelper(EditText editText) {
        this.editText = editText;
        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showing = hasFocus;
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Cleared even when no input manager was found, and while the box may still hold focus.
        showing = false;
    }

    public void reset() {
        editText.setText("");
        hide();
    }
}
