/*
 * Builds an Android Dialog from a builder's fields, all in the constructor. It picks one content
 * object and wraps it in a vertical root, wires click and row listeners, and places the window by
 * the largest style number. A click or row pick first lets the builder's listener act, and the
 * dialog closes if that listener swapped the callback. On dismiss, the dismiss listener runs
 * first. Then the pending callback is cleared and all of its hooks are called in a fixed order.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

/**
 * A dialog made of a content (an alert body, a list panel, a view or an adapter's rows) shown in
 * the middle of the screen or, for lists and menus, at its bottom. Clicks on the content's views
 * go to the builder's {@link OnViewActionListener}, picks of rows to its {@link OnItemActionListener};
 * the {@link Callback} set last is run once the dialog is gone (a listener that sets one closes the dialog).
 */
public class DialogFactory {

    /** How the dialog is laid out. */
    public static final class AlertDialogType {
        /**
         * These are compared by size. The constructor lays out by the largest of the builder's
         * four style fields, so only LIST and MENU end up at the bottom. For example, type LIST
         * with style CENTER gives 6, which centres the dialog.
         */
        public static final int DEFAULT = 0;
        public static final int LIST = 1;
        public static final int MENU = 2;
        public static final int STANDARD = 3;
        public static final int ALERT = 4;
        public static final int CONFIRM = 5;
        public static final int CENTER = 6;

        private AlertDialogType() {
        }
    }

    public static final class DialogType {
        /**
         * Aliases of AlertDialogType values, so any of them can be set on type, dialogType, style
         * or dialogStyle and compare alike.
         */
        public static final int DEFAULT = AlertDialogType.DEFAULT;
        public static final int ALERT = AlertDialogType.ALERT;

        private DialogType() {
        }
    }

    public static final class Style {
        /**
         * Also aliases of AlertDialogType values, subject to the same largest-wins rule in the
         * constructor.
         */
        public static final int DEFAULT = AlertDialogType.DEFAULT;
        public static final int LIST = AlertDialogType.LIST;
        public static final int CONFIRM = AlertDialogType.CONFIRM;
        public static final int CENTER = AlertDialogType.CENTER;

        private Style() {
        }
    }

    /** Run once, after the dialog is gone. */
    public interface Callback {
        /**
         * Every hook is empty by default, so an implementation overrides only those it needs. The
         * dismiss handler calls all nine, in the order declared here.
         */
        default void onDismissed() {
        }

        default void onAction() {
        }

        default void onDialogResult() {
        }

        default void onRestore() {
        }

        default void onConfirm() {
        }

        default void onMenuAction() {
        }

        default void onPermissionAction() {
        }

        default void onFinished() {
        }

        default void onSelected() {
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Public and mutable. The click and row paths read it before and after their listener runs to
     * tell whether a new callback was set.
     */
    public Callback callback;
    public OnDismissListener dismissListener;
    /**
     * Created once in the constructor; show, dismiss and isShowing all go to this one dialog.
     */
    final Dialog dialog;
    final DialogBuilder<?> builder;

    DialogFactory(final DialogBuilder<?> builder) {
        this.builder = builder;
        this.callback = builder.callback;
        this.dismissListener = builder.dismissListener;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One flag governs both the back key and a touch outside the dialog.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.custom_dialog_background);
        FrameLayout parent = new FrameLayout(context);

        // Takes the first non-null of content, contentPanel, alertParams and contentView; the rest
        // are ignored even when set.
        Object content = builder.content != null ? builder.content
                : builder.contentPanel != null ? builder.contentPanel
                : builder.alertParams != null ? builder.alertParams : builder.contentView;
        // A content host builds its own view. Anything else is added directly: a View as it is, a
        // CharSequence inside a padded TextView, and any other object not at all.
        if (content instanceof DialogContentHost) {
            DialogContentHost host = (DialogContentHost) content;
            // titleResId is passed to setBackgroundColor as a colour resource. Zero means none is
            // set, and the host then gets a transparent background instead.
            if (builder.titleResId != 0) {
                host.setBackgroundColor(builder.titleResId);
            } else {
                host.setBackgroundRes(android.R.color.transparent);
            }
            View hostView = host.createView(inflater, parent);
            if (builder.view != null) {
                host.addHeaderView(builder.view);
            }
            if (builder.adapter != null) {
                // The host receives the adapter, and its row clicks go through the same
                // itemSelected path as the plain ListView below.
                host.setAdapterFitHeight(builder.adapter);
                host.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item, View view, int position) {
                        itemSelected(item, view, position);
                    }
                });
            }
            root.addView(hostView);
        } else {
            // Without a host, the builder's view goes first, above the content and any list.
            if (builder.view != null) {
                root.addView(builder.view);
            }
            if (content instanceof View) {
                root.addView((View) content);
            } else if (content instanceof CharSequence) {
                TextView text = new TextView(context);
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
                text.setText((CharSequence) content);
                root.addView(text);
            }
            if (builder.adapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(builder.adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                        // The item passed on is whatever the adapter returns for that position.
                        itemSelected(parentView.getItemAtPosition(position), view, position);
                    }
                });
                root.addView(list);
            }
        }
        // Runs after every child is added, so the walk reaches each view with an id; a view added
        // later gets no listener.
        assignClickListener(root);
        dialog.setContentView(root);
        // For example, type 1 with every other field 0 gives 1 (LIST): full width at the bottom.
        // Type 1 with style 5 gives 5: centred and wrapped.
        int style = Math.max(Math.max(builder.type, builder.dialogType), Math.max(builder.style, builder.dialogStyle));
        Window window = dialog.getWindow();
        // getWindow may return null, and the window's default gravity and size then stay.
        if (window != null) {
            boolean bottom = style == AlertDialogType.LIST || style == AlertDialogType.MENU;
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // dismissListener is read at dismiss time, so a value set on the public field
                // after construction is the one used.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // The field is cleared before the hooks run. A second dismiss therefore does not
                // run it again, and a hook that sets a new callback keeps it for the next dismiss.
                Callback pending = callback;
                callback = null;
                if (pending != null) {
                    pending.onDismissed();
                    pending.onAction();
                    pending.onDialogResult();
                    pending.onRestore();
                    pending.onConfirm();
                    pending.onMenuAction();
                    pending.onPermissionAction();
                    pending.onFinished();
                    pending.onSelected();
                }
            }
        });
    }

    /**
     * Without an item action listener, a row pick does nothing and the dialog stays open.
     */
    void itemSelected(Object item, View view, int position) {
        if (builder.itemActionListener != null) {
            // Remembered so that a setCallback call made inside the listener can be detected
            // afterwards.
            Callback before = callback;
            builder.itemActionListener.onOptionSelected(this, item, view, position);
            closeForNewCallback(before);
        }
    }

    /** A listener that hands the dialog a callback has made its choice: the dialog closes and runs it. */
    void closeForNewCallback(Callback before) {
        // Compares references: setting the same callback object again does not close the dialog,
        // while replacing a callback with null does. A dialog that is not showing is left alone;
        // otherwise dismiss runs the new callback.
        if (callback != before && isShowing()) {
            dismiss();
        }
    }

    /** Every view with an id, and not inside a list, reports its clicks to the builder's listener. */
    private void assignClickListener(View view) {
        // listener takes precedence over clickListener; with neither set, no view gets a click
        // listener.
        final OnViewActionListener listener = builder.listener != null ? builder.listener : builder.clickListener;
        if (listener == null) {
            return;
        }
        // Lists are skipped together with their rows, which report through item clicks; an
        // AdapterView also rejects setOnClickListener with an exception.
        if (view instanceof AdapterView) {
            return;
        }
        // Children are visited first, depth first, and the parent itself afterwards.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
        // A view needs an id. A non-clickable group that has children is left alone so taps reach
        // those children, while a clickable group or an empty one gets the listener.
        if (view.getId() != View.NO_ID && !(view instanceof ViewGroup && view.isClickable() == false && ((ViewGroup) view).getChildCount() > 0)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback before = callback;
                    // The listener receives this factory and the clicked view; the callback
                    // comparison afterwards lets the click close the dialog.
                    listener.onMenuClick(DialogFactory.this, v);
                    closeForNewCallback(before);
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The callback run once the dialog is gone (replacing any set before). */
    public void setCallback(Callback callback) {
        // Only stored here; it runs at the next dismiss, whatever causes it.
        this.callback = callback;
    }

    public void setSelectionCallback(Callback callback) {
        setCallback(callback);
    }

    public void setButtonCallback(Callback callback) {
        setCallback(callback);
    }

    public void dismissThen(Callback callback) {
        // Set before dismiss so that the dismiss handler finds the callback and runs it.
        setCallback(callback);
        dismiss();
    }

    public void dismissWithCallback(Callback callback) {
        dismissThen(callback);
    }

    public static class DialogBuilder<T> {
        final Context context;
        public Object content;
        public DialogContentHost contentPanel;
        public Object alertParams;
        public View contentView;
        public View view;
        public BaseAdapter adapter;
        public boolean cancelable = true;
        public OnViewActionListener listener;
        public OnViewActionListener clickListener;
        public OnItemActionListener itemActionListener;
        public Callback callback;
        public PopupDialogTheme theme;
        public int type;
        public int dialogType;
        public int style;
        public int dialogStyle;
        public int layoutId = -1;
        /** A colour resource for the content's background. */
        public int titleResId;
        public OnDismissListener dismissListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder<T> setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /** The adapter, which also answers its rows' selection when it is an item action listener. */
        public DialogBuilder<T> withAdapter(BaseAdapter adapter) {
            // An adapter that is also an item action listener replaces any listener set earlier; a
            // later setItemActionListener call overrides it in turn.
            if (adapter instanceof OnItemActionListener) {
                this.itemActionListener = (OnItemActionListener) adapter;
            }
            return setAdapter(adapter);
        }

        public DialogBuilder<T> setItemActionListener(OnItemActionListener listener) {
            this.itemActionListener = listener;
            return this;
        }

        public DialogFactory build() {
            return new DialogFactory(this);
        }

        public DialogFactory create() {
            return build();
        }
    }

    public static class Builder<T> extends DialogBuilder<T> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder<T> setAdapter(BaseAdapter adapter) {
            super.setAdapter(adapter);
            return this;
        }

        @Override
        public Builder<T> withAdapter(BaseAdapter adapter) {
            super.withAdapter(adapter);
            return this;
        }

        @Override
        public Builder<T> setItemActionListener(OnItemActionListener listener) {
            super.setItemActionListener(listener);
            return this;
        }
    }
}
