/*
 * Only afterTextChanged acts; TextWatcher requires the other two callbacks, and they stay empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * Enables the test page dialog's OK button only while something is typed.
 */
public final class InputWatcher implements TextWatcher {
    private final SettingsFragment fragment;

    public InputWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Button ok = SettingsFragment.getPositiveButton(fragment);
        if (ok != null) {
            // The text is trimmed, so a field of only spaces keeps the button disabled. The button
            // is fetched on every change, and the null check skips the update when the fragment
            // has none.
            ok.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
