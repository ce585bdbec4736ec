/*
 * Combines an ExpandableTextView with a text or image indicator that shows whether the text is
 * expanded or collapsed and toggles between the two. The constructor inflates the layout,
 * registers itself as the text view's state callback, and sets line limits, text style and
 * indicator from styled attributes by index. State changes come in through onClick, setExpandState
 * or the text view's onExpandStateChanged callback. All of them end in applyState, which records
 * the state, posts an ExpandRunnable and updates the indicator; only setExpandState notifies
 * expandListener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AttrStyleables;
import unnamed.ExpandRunnable;

/**
 * Expand states: 0 unset, 1 no limit (indicator hidden), 2 expanded, 3 collapsed.
 */
public class ExpandableTextLayout extends LinearLayout implements
        View.OnClickListener, ExpandableTextView.ExpandStateCallback {
    private Context context;
    private LayoutInflater inflater;
    public ExpandableTextView textView;
    public ExpandableTextView.ExpandListener expandListener;
    private TextView indicatorText;
    private ImageView indicatorImage;
    private int expandImageRes;
    private int collapseImageRes;
    private int expandDrawableRes;
    private int collapseDrawableRes;
    private String expandText;
    private String collapseText;
    /**
     * 1 selects the text indicator and 2 the image indicator; applyState treats any value other
     * than 1 as the image indicator.
     */
    private int indicatorMode = 1;
    /**
     * One of the states listed above, parsed from the string at attribute index 19 and used by
     * setTextWithDefaultState.
     */
    public int defaultState = 0;
    /**
     * Starts at a value that no state uses, so the first onExpandStateChanged call is never
     * dropped as a repeat.
     */
    private int lastState = -9999;

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.support_expandable_text_layout, this);
        textView = (ExpandableTextView) findViewById(R.id.textView);
        indicatorText = (TextView) findViewById(R.id.expand_indicator_text);
        indicatorImage = (ImageView) findViewById(R.id.expand_indicator_image);
        // The text view reports its state changes back through onExpandStateChanged.
        textView.expandStateCallback = this;

        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                AttrStyleables.StyleableAttrs.ExpandableTextLayout);
        final String defalutState = attributes
                .getString(19);
        // Any other string, including a missing one, gives state 0.
        if ("none".equals(defalutState)) {
            defaultState = 1;
        } else if ("expand".equals(defalutState)) {
            defaultState = 2;
        } else if ("collapse".equals(defalutState)) {
            defaultState = 3;
        } else {
            defaultState = 0;
        }
        // State 1 sets no line limits. Otherwise the collapsed limit defaults to 3 and the
        // expanded limit defaults to the collapsed one, and the view starts at the expanded limit.
        if (defaultState != 1) {
            int collapseMaxLines = attributes.getInt(
                    0, 3);
            int expandMaxLines = attributes.getInt(
                    1,
                    collapseMaxLines);
            textView.setMaxLinesRange(collapseMaxLines, expandMaxLines);
            textView.setMaxLines(expandMaxLines);
        }
        int textColor = attributes.getColor(
                3, Color.BLACK);
        textView.setTextColor(textColor);
        final int textSize = attributes.getDimensionPixelSize(
                4, 14);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // setOnClickListener is overridden below, so this call registers the click on the inner
        // text view, not on this layout.
        if (attributes.getBoolean(
                7, false)) {
            setOnClickListener(this);
        }
        indicatorMode = attributes.getInt(
                16, 1);
        // Image mode reads two drawables and listens for clicks on the image; the text indicator's
        // texts and drawables stay unset.
        if (indicatorMode == 2) {
            expandImageRes = attributes
                    .getResourceId(
                            18,
                            R.drawable.support_expand_indicator_image_maximize);
            collapseImageRes = attributes
                    .getResourceId(
                            17,
                            R.drawable.support_expand_indicator_image_minimize);
            indicatorImage.setOnClickListener(this);
        } else {
            indicatorText.setCompoundDrawablePadding(16);
            final boolean hideImages = attributes.getBoolean(
                    9,
                    false);
            // When the flag at index 9 is set, both drawable defaults are 0, and applyState then
            // leaves the compound drawable unchanged.
            expandDrawableRes = attributes.getResourceId(
                    15,
                    hideImages ? 0 : R.drawable.support_expand_indicator_small_expand);
            collapseDrawableRes = attributes
                    .getResourceId(
                            14,
                            hideImages ? 0 : R.drawable.support_expand_indicator_small_collapse);
            indicatorText
                    .setTextColor(attributes
                            .getColor(5,
                                    Color.BLACK));
            collapseText = attributes
                    .getString(10);
            // A missing or empty string becomes an empty string, so a null never reaches setText.
            collapseText = TextUtils.isEmpty(collapseText) ? "" : collapseText;
            expandText = attributes
                    .getString(13);
            expandText = TextUtils.isEmpty(expandText) ? "" : expandText;
            indicatorText.setText(collapseText);
            final int indicatorTextSize = attributes
                    .getDimensionPixelSize(
                            6,
                            12);
            indicatorText
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorTextSize);
            // Only LEFT, CENTER and RIGHT are recognised; any other gravity falls back to LEFT.
            switch (attributes.getInt(
                    8,
                    Gravity.LEFT)) {
            case Gravity.LEFT:
            default:
                ((LinearLayout.LayoutParams) indicatorText.getLayoutParams()).gravity = Gravity.LEFT;
                break;
            case Gravity.CENTER:
                ((LinearLayout.LayoutParams) indicatorText.getLayoutParams()).gravity = Gravity.CENTER;
                break;
            case Gravity.RIGHT:
                ((LinearLayout.LayoutParams) indicatorText.getLayoutParams()).gravity = Gravity.RIGHT;
                break;
            }
            final int marginTop = attributes.getDimensionPixelSize(
                    11, 0);
            final int marginBottom = attributes
                    .getDimensionPixelSize(
                            12,
                            0);
            // Padding is applied only when both margins are non-zero; a single margin on its own
            // is ignored.
            if (marginTop != 0 && marginBottom != 0) {
                indicatorText.setPadding(0, marginTop, 0, marginBottom);
            }
            indicatorText.setOnClickListener(this);
        }
        attributes.recycle();
    }

    final public void setText(final CharSequence text, int maxLines,
            ExpandableTextView.ExpandListener expandListener) {
        // The second argument is passed straight to setTextWithState; setTextWithDefaultState
        // passes defaultState in this position.
        textView.setTextWithState(text, maxLines);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces any earlier listener; the null passed by setTextWithDefaultState clears it.
        this.expandListener = expandListener;
    }

    final public void setTextWithDefaultState(final CharSequence text) {
        setText(text, defaultState, null);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Long clicks, clicks and tags are all routed to the inner text view, so they do not apply
        // to the layout itself.
        textView.setOnLongClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    @Override
    public Object getTag() {
        return textView.getTag();
    }

    @Override
    public void setTag(Object object) {
        textView.setTag(object);
    }

    @Override
    public void onClick(View v) {

        if (v instanceof ExpandableTextView) {
            ExpandableTextView textView2 = (ExpandableTextView) v;
            // While the text view has a selection, a click does not toggle the state.
            if (textView2.hasSelection()) {
                return;
            }
        }

        int current = textView.currentState;
        // States 0 and 1 have no expanded or collapsed form, so clicks do nothing.
        if ((current == 1)
                || (current == 0)) {
            return;
        }

        // Expanded (2) becomes collapsed (3), and collapsed becomes expanded.
        setExpandState((2 == current) ? 3
                : 2);
    }

    @Override
    final public void onExpandStateChanged(int oldState, boolean showAnimation) {
        // A state equal to the one last applied, here or in applyState, is ignored, so repeated
        // callbacks do not apply it again.
        if (oldState == lastState) {
            return;
        } else {
            lastState = oldState;
        }
        // The animated path goes through setExpandState and notifies expandListener; the other
        // path only updates the views.
        if (showAnimation) {
            setExpandState(oldState);
        } else {
            applyState(oldState);
        }
    }
    
    public final void setExpandState(int state) {
        applyState(state);
        if(expandListener != null) {
            expandListener.onStateChanged(this, state);
        }
    }
    
    private void applyState(int state) {
        // Apply the target state to the TextView
        textView.currentState = state;
        lastState = state;
        if (state != 1) {
            // Posting runs the ExpandRunnable later from the text view's message queue; it
            // receives true only for state 2.
            textView.post(new ExpandRunnable(textView,
                            (state == 2) ? true
                                    : false));
        }

        // State 1 hides whichever indicator is in use, and every other state shows it.
        int visibility = (state != 1) ? View.VISIBLE
                : View.GONE;
        if (indicatorMode == 1) {
            indicatorText.setVisibility(visibility);
            if (visibility != View.GONE) {
                int resId = 0;
                // Use the proper indicator title and icon:
                if (state == 2) {
                    // Any shown state other than 2 uses the collapse text and drawable.
                    indicatorText.setText(expandText);
                    resId = expandDrawableRes;
                } else {
                    indicatorText.setText(collapseText);
                    resId = collapseDrawableRes;
                }
                // A resource id of 0 leaves the previous compound drawable in place.
                if (resId != 0) {
                    indicatorText.setCompoundDrawablesWithIntrinsicBounds(
                            resId, 0, 0, 0);
                }
            }

        } else {
            indicatorImage.setVisibility(visibility);
            if (visibility != View.GONE) {
                // Any state other than 2, including 0 and 3, shows the collapse image.
                if (state == 2) {
                    indicatorImage.setImageResource(expandImageRes);
                } else {
                    indicatorImage.setImageResource(collapseImageRes);
                }
            }
        }
    }
}
