/*
 * Builds a grey circular clear button once in initInput and registers the field as its own
 * TextWatcher. updateClearButton puts the button in the end slot only while the field is focused
 * and not empty, and runs on every text change and focus change. A touch release over that area
 * empties the text. The added validators run on every non-empty change and again together in
 * isValid.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.InputValidator;

/**
 * An input field with a clear button at its end (shown while it has focus and text) and checks
 * that run as the text changes.
 */
public class ClearEditText extends EditText implements TextWatcher {

    /**
     * Validators run in the order they were added.
     */
    private final List<InputValidator> validators = new ArrayList<>();
    /**
     * Stays null until initInput runs; once set, it marks the setup as done.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInput();
    }

    /** Sets up the clear button and the checks on typing; running it again changes nothing. */
    public void initInput() {
        // The guard keeps a second call from registering the text listener twice.
        if (clearDrawable == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFBDBDBD);
            // The circle is 16 dp, so 32 px at density 2. Bounds must be set because
            // setCompoundDrawables uses them as given.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            circle.setSize(size, size);
            circle.setBounds(0, 0, size, size);
            clearDrawable = circle;
            addTextChangedListener(this);
        }
        updateClearButton();
    }

    public void setMaxLength(int maxLength) {
        // The filter list is replaced, so any earlier filters are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setMaxInputLength(int maxLength) {
        setMaxLength(maxLength);
    }

    public void setPasswordStyle() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void addTransformer(InputValidator validator) {
        validators.add(validator);
    }

    /**
     * Any validators added before are removed.
     */
    public void setInputHandler(InputValidator validator) {
        validators.clear();
        validators.add(validator);
    }

    /** True when every check passes on the current text; each check tells its listener. */
    public boolean isValid() {
        boolean valid = true;
        for (InputValidator validator : validators) {
            // Using &= instead of && makes every validator run even after one has failed.
            valid &= validator.check(getText());
        }
        return valid;
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = clearDrawable != null && isFocused() && length() > 0;
        // Only the end slot changes; the start, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearButton();
        // An empty text runs no checks, so clearing the field gives no validation feedback.
        if (s.length() > 0 && validators != null) {
            for (InputValidator validator : validators) {
                validator.check(s);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
