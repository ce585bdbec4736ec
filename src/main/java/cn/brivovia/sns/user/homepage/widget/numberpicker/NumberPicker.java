package cn.brivovia.sns.user.homepage.widget.numberpicker;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NumberPickerFocusListener;

/**
 * A number between a minimum and a maximum, typed into its input: losing focus checks what was
 * typed (NumberPickerFocusListener) and keeps it within the bounds.
 */
public class NumberPicker extends LinearLayout {
    private final EditText inputText;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private int value = 0;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setOnFocusChangeListener(new NumberPickerFocusListener(this));
        addView(inputText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showValue();
    }

    public static EditText getInputText(NumberPicker picker) {
        return picker.inputText;
    }

    /** The typed text becomes the value, kept within the bounds; empty or not a number keeps the old one. */
    public static void validateInputTextView(NumberPicker picker, View view) {
        String text = String.valueOf(((TextView) view).getText()).trim();
        if (!TextUtils.isEmpty(text)) {
            try {
                picker.setValue(Integer.parseInt(text));
                return;
            } catch (NumberFormatException e) {
                // not a number: the old value is shown again
            }
        }
        picker.showValue();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int newValue) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        showValue();
    }

    public int getValue() {
        return value;
    }

    private void showValue() {
        inputText.setText(String.valueOf(value));
    }
}
