/*
 * Turns an alert's texts and button settings into a dialog body view. The nested
 * AlertDialogBuilder gathers the settings and build() copies them into an AlertDialogFactory,
 * whose setters keep background and key settings until createView inflates the layout, applies
 * them and fills the texts and buttons. Builder narrows the builder's return types for chaining.
 * Header and footer views can be added only after createView, which sets their containers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

/**
 * The body of an alert shown by {@link DialogFactory}: a title, a message and a negative and a
 * positive button (ids dialog_btn_left and dialog_btn_right, which the dialog's listener tells apart;
 * a caller that tells its positive button by another id gives it with setPositiveId).
 */
public class AlertDialogFactory implements DialogContentHost {

    /**
     * Copied once from the builder when it is built, so later builder calls leave this body as it
     * was.
     */
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence positiveText;
    private final CharSequence negativeText;
    private final boolean showPositive;
    private final boolean showNegative;
    private final int positiveId;
    /**
     * Resource ids, resolved in createView; a drawable resource wins over a colour, and zero means
     * none.
     */
    private int backgroundColor;
    private int backgroundRes;
    private View.OnKeyListener keyListener;
    /**
     * Null until createView finds them in the inflated layout.
     */
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;

    /**
     * Inside this file AlertDialogBuilder names the nested builder, not the package's text
     * builder, so these fields are the nested one's.
     */
    AlertDialogFactory(AlertDialogBuilder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.showPositive = builder.showPositive;
        this.showNegative = builder.showNegative;
        this.positiveId = builder.positiveId;
    }

    @Override
    public void addHeaderView(View view) {
        if (view != null) {
            // Depends on createView having run, since the container is found only there.
            headerContainer.addView(view);
        }
    }

    @Override
    public void addFooterView(View view) {
        if (view != null) {
            footerContainer.addView(view);
        }
    }

    @Override
    public void setBackgroundColor(int colorRes) {
        // Keeps a colour resource id, not a colour; createView resolves it through the parent's
        // resources.
        this.backgroundColor = colorRes;
    }

    @Override
    public void setBackgroundRes(int drawableRes) {
        this.backgroundRes = drawableRes;
    }

    @Override
    public void setKeyListener(View.OnKeyListener listener) {
        this.keyListener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to parent, so the caller adds the view itself; parent
        // supplies the layout params and, for a background colour, the resources.
        View view = inflater.inflate(R.layout.alert_dialog_content, parent, false);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != 0) {
            view.setBackgroundColor(parent.getResources().getColor(backgroundColor));
        }
        if (keyListener != null) {
            view.setOnKeyListener(keyListener);
        }
        headerContainer = (LinearLayout) view.findViewById(R.id.alert_dialog_header);
        footerContainer = (LinearLayout) view.findViewById(R.id.alert_dialog_footer);
        TextView titleView = (TextView) view.findViewById(R.id.alert_dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.alert_dialog_message);
        TextView positive = (TextView) view.findViewById(R.id.dialog_btn_right);
        TextView negative = (TextView) view.findViewById(R.id.dialog_btn_left);
        titleView.setText(title);
        // A null or empty title or message hides its view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // Without a text, a button keeps the label set in the layout.
        if (positiveText != null) {
            positive.setText(positiveText);
        }
        if (negativeText != null) {
            negative.setText(negativeText);
        }
        // The right button is reported under positiveId; with the default, dialog_btn_right, its
        // id does not change.
        positive.setId(positiveId);
        positive.setVisibility(showPositive ? View.VISIBLE : View.GONE);
        negative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        // The button row disappears when neither button is shown.
        view.findViewById(R.id.alert_dialog_buttons).setVisibility(showPositive || showNegative ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Gathers an alert's texts and buttons; build() makes the dialog body. */
    public static class AlertDialogBuilder {
        final Context context;
        CharSequence title;
        CharSequence message;
        CharSequence positiveText;
        CharSequence negativeText;
        /**
         * Both show flags start false, so a built alert has no buttons unless one is turned on.
         */
        boolean showPositive;
        boolean showNegative;
        /**
         * Default id of the positive button, the one it already has in the layout.
         */
        int positiveId = R.id.dialog_btn_right;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setContent(CharSequence message) {
            return setMessage(message);
        }

        public AlertDialogBuilder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public AlertDialogBuilder setConfirmText(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public AlertDialogBuilder setCancelText(CharSequence text) {
            return setNegativeText(text);
        }

        public AlertDialogBuilder setShowPositiveButton(boolean show) {
            this.showPositive = show;
            return this;
        }

        public AlertDialogBuilder showPositiveButton(boolean show) {
            return setShowPositiveButton(show);
        }

        public AlertDialogBuilder setPositiveVisible(boolean show) {
            return setShowPositiveButton(show);
        }

        public AlertDialogBuilder setConfirmVisible(boolean show) {
            return setShowPositiveButton(show);
        }

        /** The id the positive button's clicks are reported under. */
        public AlertDialogBuilder setPositiveId(int id) {
            this.positiveId = id;
            return this;
        }

        public AlertDialogBuilder setShowNegativeButton(boolean show) {
            this.showNegative = show;
            return this;
        }

        public AlertDialogBuilder showNegativeButton(boolean show) {
            return setShowNegativeButton(show);
        }

        public AlertDialogBuilder setNegativeVisible(boolean show) {
            return setShowNegativeButton(show);
        }

        public AlertDialogBuilder setCancelVisible(boolean show) {
            return setShowNegativeButton(show);
        }

        /**
         * Each call makes a new body from the builder's current settings.
         */
        public AlertDialogFactory build() {
            return new AlertDialogFactory(this);
        }
    }

    /**
     * Returns Builder from the overridden setters so chains keep the subclass type;
     * setConfirmText, setCancelText, setConfirmVisible, setCancelVisible, setShowPositiveButton,
     * setShowNegativeButton and setPositiveId are not overridden and still return
     * AlertDialogBuilder.
     */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        /**
         * Calls setMessage directly, with the same effect as the parent's setContent.
         */
        @Override
        public Builder setContent(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveText(CharSequence text) {
            super.setPositiveText(text);
            return this;
        }

        @Override
        public Builder setNegativeText(CharSequence text) {
            super.setNegativeText(text);
            return this;
        }

        /**
         * The visible and show setters forward to the same show setters, so both name pairs set
         * the same flag.
         */
        @Override
        public Builder setPositiveVisible(boolean show) {
            super.setShowPositiveButton(show);
            return this;
        }

        @Override
        public Builder setNegativeVisible(boolean show) {
            super.setShowNegativeButton(show);
            return this;
        }

        @Override
        public Builder showPositiveButton(boolean show) {
            super.setShowPositiveButton(show);
            return this;
        }

        @Override
        public Builder showNegativeButton(boolean show) {
            super.setShowNegativeButton(show);
            return this;
        }
    }
}
