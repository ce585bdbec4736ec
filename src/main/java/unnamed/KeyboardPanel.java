package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * The input area at the bottom of a chat or comment screen, in its root layout (one of the two
 * keyboard-watching layouts). addPanel puts an input bar there with an emoticon panel under it
 * (toggle, hide); setupBottomMenu puts the chat's input menu there with an attachment menu (filled
 * by the listener) and an emoticon menu under it. A panel or menu opens in place of the soft keyboard:
 * opening one hides the keyboard, the keyboard coming up closes them. Back closes what is open.
 */
public class KeyboardPanel {

    public interface PanelListener {
        /** The panel under the input bar was made (it is still empty). */
        default void onPanelAttached(FrameLayout panelLayout) {
        }

        /** The attachment menu's frame was made; the listener fills it. */
        default void onLayoutInflated(FrameLayout menuLayout) {
        }
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible);
    }

    public static final class SoftInputState {
        public boolean visible;
        public int height;
    }

    public final SoftInputState softInputState = new SoftInputState();
    public int marginTop;
    public int marginBottom;
    public boolean interceptTouch;
    public View panelView;
    public FrameLayout panelLayout;
    public KeyboardListener keyboardListener;
    public EmoticonRemindHelper emoticonRemind;

    private final Window window;
    private final Context context;
    private final LinearLayout container;
    private FrameLayout attachmentLayout;
    private FrameLayout emoticonLayout;
    private final RelativeLayout root;
    private ViewGroup menuContainer;

    public KeyboardPanel(Window window, RelativeLayout root) {
        this.window = window;
        this.root = root;
        this.context = root.getContext();
        this.emoticonRemind = new EmoticonRemindHelper(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(container, params);
        // The chat's input row (im_control_layout) stands on the menus, so an open menu pushes it up.
        View controls = root.findViewById(R.id.im_control_layout);
        if (controls != null && controls.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            container.setId(View.generateViewId());
            RelativeLayout.LayoutParams above = (RelativeLayout.LayoutParams) controls.getLayoutParams();
            above.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            above.addRule(RelativeLayout.ABOVE, container.getId());
        }
        if (root instanceof InputMethodRelativeLayout) {
            ((InputMethodRelativeLayout) root).listener = new InputMethodRelativeLayout.OnKeyboardStateListener() {
                @Override
                public void onKeyboardStateChanged(int state, int height, int fullHeight) {
                    // -3: the layout shrank (keyboard up), -2: it grew back
                    if (state == -3) {
                        onKeyboard(true, fullHeight - height);
                    } else if (state == -2) {
                        onKeyboard(false, 0);
                    }
                }
            };
        } else if (root instanceof cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout) {
            ((cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout) root).keyboardStateListener =
                    new cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout.OnKeyboardStateListener() {
                        @Override
                        public void onKeyboardStateChanged(int state, int keyboardHeight) {
                            onKeyboard(state == -1, keyboardHeight);
                        }
                    };
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch outside the input area closes what is open
                if (interceptTouch && event.getAction() == MotionEvent.ACTION_DOWN && (isPanelShowing() || isBottomMenuShowing())) {
                    hide();
                    hideBottomMenu();
                    return true;
                }
                return false;
            }
        });
    }

    /** Puts the input bar (layoutRes) at the bottom, with its emoticon panel under it. */
    public void addPanel(int layoutRes, PanelListener listener) {
        panelView = LayoutInflater.from(context).inflate(layoutRes, container, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = context.getResources().getDisplayMetrics().density;
        params.topMargin = (int) (marginTop * density);
        params.bottomMargin = (int) (marginBottom * density);
        container.addView(panelView, params);
        panelLayout = emoticonFrame(panelView);
        container.addView(panelLayout);
        if (listener != null) {
            listener.onPanelAttached(panelLayout);
        }
    }

    /** Puts the chat's input menu (layoutRes) at the bottom, with the attachment and emoticon menus under it. */
    public View setupBottomMenu(int layoutRes, PanelListener listener) {
        View menu = LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(menu);
        attachmentLayout = new FrameLayout(context);
        attachmentLayout.setVisibility(View.GONE);
        container.addView(attachmentLayout);
        emoticonLayout = emoticonFrame(menu);
        container.addView(emoticonLayout);
        if (listener != null) {
            listener.onLayoutInflated(attachmentLayout);
        }
        return menu;
    }

    /** The menu bar (of a public account chat) shown in place of the input row; made on first use. */
    public ViewGroup getMenuContainer() {
        if (menuContainer == null) {
            menuContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.im_public_account_menu_bar, container, false);
            menuContainer.setVisibility(View.GONE);
            container.addView(menuContainer, 0);
        }
        return menuContainer;
    }

    /** Shows the menu bar in place of the input row when expanded; no menu (or collapsed) brings the input row back. */
    public void showMenu(ViewGroup menu, boolean expand) {
        boolean showMenu = menu != null && expand;
        if (showMenu) {
            hideBottomMenu();
        }
        if (menuContainer != null) {
            setVisible(menuContainer, showMenu);
        }
        setVisible(root.findViewById(R.id.im_control_layout), !showMenu);
    }

    /** Takes the menu bar off the panel; the input row shows again. */
    public void detachMenus(ViewGroup menu) {
        if (menu != null) {
            container.removeView(menu);
        }
        if (menu == menuContainer) {
            menuContainer = null;
        }
        setVisible(root.findViewById(R.id.im_control_layout), true);
    }

    public boolean isPanelShowing() {
        return panelLayout != null && panelLayout.getVisibility() == View.VISIBLE;
    }

    /** Opens the emoticon panel under the input bar, or closes it. */
    public void toggle() {
        if (panelLayout == null) {
            return;
        }
        if (isPanelShowing()) {
            hide();
        } else {
            hideSoftInput();
            panelLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (panelLayout != null) {
            panelLayout.setVisibility(View.GONE);
        }
    }

    public boolean isBottomMenuShowing() {
        return isShowing(attachmentLayout) || isShowing(emoticonLayout);
    }

    public void hideBottomMenu() {
        setVisible(attachmentLayout, false);
        setVisible(emoticonLayout, false);
        hideSoftInput();
    }

    public void toggleAttachmentMenu() {
        toggleMenu(attachmentLayout, emoticonLayout);
    }

    public void toggleEmoticonMenu() {
        toggleMenu(emoticonLayout, attachmentLayout);
    }

    /** Closes an open panel or menu; false when there was none. */
    public boolean handleBackPressed() {
        if (isBottomMenuShowing() || isPanelShowing()) {
            hide();
            setVisible(attachmentLayout, false);
            setVisible(emoticonLayout, false);
            return true;
        }
        return false;
    }

    private void toggleMenu(FrameLayout menu, FrameLayout other) {
        if (menu == null) {
            return;
        }
        if (isShowing(menu)) {
            setVisible(menu, false);
        } else {
            hideSoftInput();
            setVisible(other, false);
            setVisible(menu, true);
        }
    }

    private void onKeyboard(boolean visible, int height) {
        softInputState.visible = visible;
        if (visible) {
            softInputState.height = height;
            hide();
            setVisible(attachmentLayout, false);
            setVisible(emoticonLayout, false);
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyboardChanged(visible);
        }
    }

    /** A hidden frame with the emoticons, which go into the first edit text of the input. */
    private FrameLayout emoticonFrame(View input) {
        FrameLayout frame = new FrameLayout(context);
        frame.setVisibility(View.GONE);
        EmoticonSelector selector = new EmoticonSelector(context);
        selector.inputEditText = findEditText(input);
        frame.addView(selector, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = window != null ? window.getCurrentFocus() : null;
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static boolean isShowing(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
