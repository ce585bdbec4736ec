/*
 * A TextView subclass whose three constructors pass straight to TextView, so it can be named in
 * layouts and also built in code.
 */
package cn.brivovia.library.uilib.adapter.cpb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text beside a download button that tells the download's progress.
 */
public class SmoothProgressTextView extends TextView {

    public SmoothProgressTextView(Context context) {
        super(context);
    }

    public SmoothProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
