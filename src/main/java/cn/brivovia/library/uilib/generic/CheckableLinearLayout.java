/*
 * Lets a LinearLayout row act as a Checkable item by passing setChecked, isChecked and toggle to a
 * child CheckBox, which onFinishInflate finds by id. The layout must be inflated from XML that
 * contains that checkbox before any of these methods is called.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import unnamed.Logger;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private CheckBox checkBox;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    @Override
    protected void onFinishInflate() {
        // A layout without the checkbox fails here at inflation time instead of failing later on a
        // null checkBox.
        checkBox = (CheckBox) findViewById(R.id.item_checkbox);
        if (checkBox == null) {
            throw new RuntimeException("can not found checkbox");
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // Exceptions thrown while drawing the children are logged and swallowed, so that frame
            // is drawn only partly.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Logger.logWarning();
        }
    }
}
