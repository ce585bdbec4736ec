/*
 * On focus it selects all the number picker's input text; on losing focus it clears the selection,
 * then validates the entered text.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.widget.numberpicker.NumberPicker;

/**
 * 输入框焦点监听器.
 */
public final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    final NumberPicker picker;
    public NumberPickerFocusListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            NumberPicker.getInputText(picker).selectAll();
        } else {
            NumberPicker.getInputText(picker).setSelection(0, 0);
            NumberPicker.validateInputTextView(picker, v);
        }
    }
}
