/*
 * Switches a frame between its own content children and one of five state views that are inflated
 * on first use. setState and its aliases map any of the class's state enums by name onto
 * ContentState and store it. They then get the state view from stateViewFor, which inflates and
 * wires it the first time, and set the visibility of every child. Texts, images and the error
 * button's visibility live in config. applyConfig writes them into the inflated views; the text
 * and image setters call it, and so does stateViewFor for the error, empty and general views, so
 * values set before inflation still appear. Click handlers read the listener fields at click time,
 * so listeners may be set in any order.
 */
package cn.brivovia.library.uilib.adapter.ngstateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import unnamed.ImageOptions;

/**
 * A frame that shows its content, or one of the loading, empty, error (with retry), general and
 * not-logged-in views in its place. The children added to it (from XML or by code) are its content.
 */
public class NGStateView extends FrameLayout {

    /** The state as the view keeps it; the other enums name the same states and map by name. */
    public enum ContentState { LOADING, CONTENT, ERROR, EMPTY, GENERAL, NOT_LOGIN }

    public enum State { LOADING, CONTENT, ERROR, EMPTY, GENERAL, NOT_LOGIN }

    public enum ViewState { LOADING, CONTENT, ERROR, EMPTY, GENERAL, NOT_LOGIN }

    public enum StateType { LOADING, CONTENT, ERROR, EMPTY, GENERAL, NOT_LOGIN }

    public enum STATE { LOADING, CONTENT, ERROR, EMPTY, GENERAL, NOT_LOGIN }

    public enum EmptyStyle { DEFAULT, NO_DATA, d }

    public enum EmptyType { NO_DATA, SEARCH_NO_RESULT }

    public enum ErrorType { DEFAULT, NOT_FOUND }

    /**
     * Holds the current state. It starts as CONTENT, and within this class only setState writes
     * it.
     */
    public static final class StateHolder {
        public ContentState state = ContentState.CONTENT;
    }

    /** Texts and images set before a state's view is inflated; applied when it is. */
    public static final class Config {
        public String errorTitleString;
        public String errorMessageString;
        public String emptyTitleString;
        public String emptyMessageString;
        public String generalTitleString;
        public String generalMessageString;
        public String buttonString;
        public int errorImageRes;
        public int emptyImageRes;
        public int generalImageRes;
        /**
         * applyConfig gives this visibility to the error button each time it runs, while the empty
         * button's visibility follows buttonClickListener instead.
         */
        public int buttonVisibility = View.VISIBLE;
    }

    public final StateHolder stateHolder = new StateHolder();
    public final Config config = new Config();
    public ImageOptions.DisplayOptions imageConfig = new ImageOptions.DisplayOptions();

    public View loadingView;
    public View errorView;
    public View emptyView;
    public View generalView;
    public View loginView;

    public NGImageView errorImageView;
    public NGImageView emptyImageView;
    public NGImageView generalImageView;
    public NGImageView loginImageView;
    public TextView errorTitleView;
    public TextView errorMessageView;
    public TextView emptyTitleView;
    public TextView emptyMessageView;
    public TextView errorButton;
    public TextView emptyButton;

    /**
     * Fallback for the error view, the error button and the login button when their own listeners
     * are null.
     */
    private View.OnClickListener retryListener;
    private View.OnClickListener errorViewClickListener;
    private View.OnClickListener emptyClickListener;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener errorButtonClickListener;

    public NGStateView(Context context) {
        super(context);
    }

    public NGStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run before this body, so the attribute's value replaces the default
     * layout. The one-argument constructor keeps the default.
     */
    public NGStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NGStateView);
        generalLayout = a.getResourceId(R.styleable.NGStateView_generalLayout, R.layout.ng_state_view_general);
        a.recycle();
    }

    /** The layout of the general state: a page's own (attribute generalLayout) or the common one. */
    private int generalLayout = R.layout.ng_state_view_general;

    /**
     * Tells the inflated state views apart from the content children, since both are children of
     * this frame.
     */
    private boolean isStateView(View child) {
        return child != null && (child == loadingView || child == errorView || child == emptyView
                || child == generalView || child == loginView);
    }

    /**
     * Returns the view for a state, inflating and wiring it on the first call and reusing it
     * afterwards. CONTENT has no view and falls through to null.
     */
    private View stateViewFor(ContentState state) {
        switch (state) {
            case LOADING:
                if (loadingView == null) {
                    loadingView = inflateState(R.layout.ng_state_view_loading);
                }
                return loadingView;
            case ERROR:
                if (errorView == null) {
                    errorView = inflateState(R.layout.ng_state_view_error);
                    errorImageView = (NGImageView) errorView.findViewById(R.id.iv_ng_state_view);
                    errorTitleView = (TextView) errorView.findViewById(R.id.tv_ng_state_view_title);
                    errorMessageView = (TextView) errorView.findViewById(R.id.tv_ng_state_view_message);
                    errorButton = (TextView) errorView.findViewById(R.id.btn_ng_state_view);
                    // The error-button listener takes priority over the retry listener. Both are
                    // read at click time, so one set after inflation still works.
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View.OnClickListener l = errorButtonClickListener != null ? errorButtonClickListener : retryListener;
                            if (l != null) {
                                l.onClick(v);
                            }
                        }
                    });
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View.OnClickListener l = errorViewClickListener != null ? errorViewClickListener : retryListener;
                            if (l != null) {
                                l.onClick(v);
                            }
                        }
                    });
                }
                // This runs on every request, so config set before or after inflation is written
                // into the view.
                applyConfig();
                return errorView;
            case EMPTY:
                if (emptyView == null) {
                    emptyView = inflateState(R.layout.ng_state_view_empty);
                    emptyImageView = (NGImageView) emptyView.findViewById(R.id.iv_ng_state_view);
                    emptyTitleView = (TextView) emptyView.findViewById(R.id.tv_ng_state_view_title);
                    emptyMessageView = (TextView) emptyView.findViewById(R.id.tv_ng_state_view_message);
                    emptyButton = (TextView) emptyView.findViewById(R.id.btn_ng_state_view);
                    emptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (buttonClickListener != null) {
                                buttonClickListener.onClick(v);
                            }
                        }
                    });
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (emptyClickListener != null) {
                                emptyClickListener.onClick(v);
                            }
                        }
                    });
                }
                applyConfig();
                return emptyView;
            case GENERAL:
                if (generalView == null) {
                    generalView = inflateState(generalLayout);
                    generalImageView = (NGImageView) generalView.findViewById(R.id.iv_ng_state_view);
                    View button = generalView.findViewById(R.id.btn_ng_state_view);
                    // A page's own general layout may have no button, so the button is optional
                    // here, unlike in the other layouts.
                    if (button != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buttonClickListener != null) {
                                    buttonClickListener.onClick(v);
                                }
                            }
                        });
                    }
                }
                applyConfig();
                return generalView;
            case NOT_LOGIN:
                if (loginView == null) {
                    loginView = inflateState(R.layout.ng_state_view_login);
                    loginImageView = (NGImageView) loginView.findViewById(R.id.iv_ng_state_view);
                    // The empty/general button listener takes priority, and without it the retry
                    // listener handles the login button.
                    loginView.findViewById(R.id.btn_ng_state_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (buttonClickListener != null) {
                                buttonClickListener.onClick(v);
                            } else if (retryListener != null) {
                                retryListener.onClick(v);
                            }
                        }
                    });
                }
                // The login view takes no config, so applyConfig is not called for it.
                return loginView;
            default:
                return null;
        }
    }

    private View inflateState(int layout) {
        // Inflating against this frame gives the view its layout params. Because attachToRoot is
        // false, the add is left to addView, and the view stays GONE until setState picks it.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setVisibility(View.GONE);
        addView(view);
        return view;
    }

    private static void setText(TextView view, String text) {
        // A null text leaves the view's current text, so clearing a text takes an empty string.
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private void applyConfig() {
        if (errorView != null) {
            setText(errorTitleView, config.errorTitleString);
            setText(errorMessageView, config.errorMessageString);
            // A resource id of 0 leaves the current image as it is rather than clearing it.
            if (config.errorImageRes != 0) {
                errorImageView.setImageResource(config.errorImageRes);
            }
            setText(errorButton, config.buttonString);
            errorButton.setVisibility(config.buttonVisibility);
        }
        if (emptyView != null) {
            setText(emptyTitleView, config.emptyTitleString);
            setText(emptyMessageView, config.emptyMessageString);
            if (config.emptyImageRes != 0) {
                emptyImageView.setImageResource(config.emptyImageRes);
            }
            // The empty button is shown only while buttonClickListener is set, which is why
            // setOnButtonClickListener calls applyConfig.
            emptyButton.setVisibility(buttonClickListener != null ? View.VISIBLE : View.GONE);
        }
        if (generalView != null) {
            // The general layout's title and message are looked up on each call, and setText's
            // null check skips a layout that lacks them.
            setText((TextView) generalView.findViewById(R.id.state_general_title), config.generalTitleString);
            setText((TextView) generalView.findViewById(R.id.tv_ng_state_view_message), config.generalMessageString);
            if (config.generalImageRes != 0) {
                generalImageView.setImageResource(config.generalImageRes);
            }
        }
    }

    /** Takes any of the state enums of this class (they map by name); null leaves the state as it is. */
    public void setState(Enum<?> state) {
        if (state == null) {
            return;
        }
        // valueOf throws IllegalArgumentException for an enum whose name is not a ContentState,
        // such as EmptyStyle.DEFAULT.
        ContentState target = ContentState.valueOf(state.name());
        stateHolder.state = target;
        // Getting the view first also inflates it, so the loop below already finds it among the
        // children.
        View shown = target == ContentState.CONTENT ? null : stateViewFor(target);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
            } else {
                // Content children go INVISIBLE, not GONE, so they keep their layout while a state
                // view covers them.
                child.setVisibility(target == ContentState.CONTENT ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void setViewState(Enum<?> state) {
        setState(state);
    }

    public void showState(Enum<?> state) {
        setState(state);
    }

    public ContentState getState() {
        return stateHolder.state;
    }

    /** Shows the error state; its message tells a missing network from a failed load. */
    public void showError(boolean networkUnavailable) {
        // The message is stored before the state changes, so the error view shows it whether or
        // not it was already inflated.
        config.errorMessageString = getContext().getString(networkUnavailable
                ? R.string.ng_state_view_network_error : R.string.ng_state_view_load_error);
        setState(ContentState.ERROR);
    }

    public void showLoadError(boolean networkUnavailable) {
        showError(networkUnavailable);
    }

    public void showErrorState(boolean networkUnavailable) {
        showError(networkUnavailable);
    }

    public void setErrorType(ErrorType type) {
        // DEFAULT stores 0, which applyConfig treats as no image to set.
        config.errorImageRes = type == ErrorType.NOT_FOUND ? R.drawable.ng_state_view_not_found : 0;
        applyConfig();
    }

    /** Shows the empty state with the type's image; its callers set its text next. */
    public void setEmptyType(EmptyType type) {
        // SEARCH_NO_RESULT stores the no-result drawable, while NO_DATA stores 0 and leaves the
        // image the view already has.
        config.emptyImageRes = type == EmptyType.SEARCH_NO_RESULT ? R.drawable.ng_state_view_no_result : 0;
        setState(ContentState.EMPTY);
        applyConfig();
    }

    /** Shows the empty state in the style's look; its callers set its text next. */
    public void setEmptyStyle(EmptyStyle style) {
        // Only NO_DATA gets the no-result drawable; the other two styles store 0.
        config.emptyImageRes = style == EmptyStyle.NO_DATA ? R.drawable.ng_state_view_no_result : 0;
        setState(ContentState.EMPTY);
        applyConfig();
    }

    /** The tip of the error and empty views. */
    public void setTipText(String text) {
        // Both views get the same text, and each shows it once it is inflated.
        config.errorMessageString = text;
        config.emptyMessageString = text;
        applyConfig();
    }

    public void setErrorTitle(String title) {
        config.errorTitleString = title;
        applyConfig();
    }

    public void setErrorMessage(String message) {
        config.errorMessageString = message;
        applyConfig();
    }

    public void setEmptyMessage(String message) {
        config.emptyMessageString = message;
        applyConfig();
    }

    public void setEmptyText(String text) {
        setEmptyMessage(text);
    }

    public void setGeneralMessage(String message) {
        config.generalMessageString = message;
        applyConfig();
    }

    public void setErrorImage(int resId) {
        config.errorImageRes = resId;
        applyConfig();
    }

    public void setGeneralImage(int resId) {
        config.generalImageRes = resId;
        applyConfig();
    }

    /**
     * Asking for a state's view inflates it if needed without showing it; it stays GONE until
     * setState selects it.
     */
    public View getErrorView() {
        return stateViewFor(ContentState.ERROR);
    }

    public View getEmptyView() {
        return stateViewFor(ContentState.EMPTY);
    }

    public View getGeneralView() {
        return stateViewFor(ContentState.GENERAL);
    }

    /**
     * This applies only to the error button; the empty button's visibility follows
     * buttonClickListener.
     */
    public void setErrorButtonVisibility(int visibility) {
        config.buttonVisibility = visibility;
        applyConfig();
    }

    public void setButtonVisibility(int visibility) {
        setErrorButtonVisibility(visibility);
    }

    public void setErrorButtonText(String text) {
        config.buttonString = text;
        applyConfig();
    }

    public void setButtonText(String text) {
        setErrorButtonText(text);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        errorButtonClickListener = listener;
    }

    /**
     * Sets the same field as setErrorButtonClickListener, the error button's listener, not
     * buttonClickListener.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        errorButtonClickListener = listener;
    }

    public void setOnErrorViewClickListener(View.OnClickListener listener) {
        errorViewClickListener = listener;
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        emptyClickListener = listener;
    }

    /** The button of the empty and general views. */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
        // applyConfig is called so the empty button appears or hides along with the listener.
        applyConfig();
    }

    /** Retry: a click on the error view or its button. */
    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    /**
     * This and the setters below all store the retry listener through setRetryListener.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setOnStateClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setStateViewListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setStateListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setOnRefreshListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setOnReloadListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }
}
