/*
 * Keeps an emoticon panel, pinned to the bottom of the window, in step with the soft keyboard. The
 * constructor inflates the panel, adds it to the decor view and wires the toggle button and input
 * box. Keyboard events from the root layout update keyboardShown and keyboardHeight and post show
 * or hide tasks. The toggle sets panelRequested or suppressHidePanel first, so the next such event
 * skips its usual step. detachPanel takes the panel off the window.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;

public final class EmoticonPanelController {
    Context context;
    EditText inputEdit;

    /**
     * The last keyboard state reported by the root layout; the toggle button reads it.
     */
    public boolean keyboardShown = false;
    /**
     * The height from the last keyboard event; ShowPanelTask sizes the selector container to it.
     */
    int keyboardHeight = 0;
    /**
     * Set by the toggle just before it hides the keyboard so that the next hide event keeps the
     * panel; that event clears it.
     */
    boolean suppressHidePanel = false;
    /**
     * Set by the toggle just before it opens the keyboard so that the next show event does not
     * post ShowPanelTask; that event clears it.
     */
    boolean panelRequested = false;
    private InputMethodRelativeLayout rootLayout;
    private FrameLayout decorView;
    LinearLayout panelLayout;
    ImageView toggleButton;
    ViewGroup selectorContainer;
    EmoticonSelector emoticonSelector;

    public EmoticonPanelController(BaseFragmentWrapper baseFragmentWrapper, EditText editText) {
        this.inputEdit = editText;
        this.context = baseFragmentWrapper.getActivity();
        this.rootLayout = (InputMethodRelativeLayout) baseFragmentWrapper.findViewInContent(R.id.emoticon_root_layout);
        this.rootLayout.keyboardStateListener = new KeyboardStateListener();
        this.decorView = (FrameLayout) baseFragmentWrapper.getActivity().getWindow().getDecorView();
        this.panelLayout = (LinearLayout) baseFragmentWrapper.getActivity().getLayoutInflater().inflate(R.layout.emoticon_panel, null);
        // Full width (MATCH_PARENT), wrapped height (WRAP_CONTENT), pinned to the bottom
        // of the decor view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        this.toggleButton = (ImageView) this.panelLayout.findViewById(R.id.toggle_emoticon_panel);
        this.selectorContainer = (ViewGroup) this.panelLayout.findViewById(R.id.emoticon_selector_container);
        this.emoticonSelector = (EmoticonSelector) this.selectorContainer.findViewById(R.id.EmoticonSelector);
        // Five columns by four rows gives 20 emoticon cells per page.
        this.emoticonSelector.setNumColumns(5);
        this.emoticonSelector.setNumRows(4);
        this.emoticonSelector.setShowIndicator(true);
        // The panel is added to the window's decor view rather than the fragment layout, so it
        // overlays the page content.
        this.decorView.addView(this.panelLayout, layoutParams);
        this.toggleButton.setOnClickListener(new EmoticonToggleClickListener(this));
        this.emoticonSelector.inputEditText = this.inputEdit;
        this.inputEdit.setOnClickListener(new InputBoxClickListener(this));
    }

    public final void detachPanel() {
        if (this.decorView != null) {
            this.decorView.removeView(this.panelLayout);
        }
    }

    /**
     * The hide is posted to the panel's message queue, so it runs on a later pass of the UI
     * thread.
     */
    public final void hidePanelDeferred() {
        if (this.panelLayout != null) {
            this.panelLayout.post(new HidePanelTask(this));
        }
    }

    final class KeyboardStateListener implements InputMethodRelativeLayout.OnKeyboardStateListener {
        KeyboardStateListener() {
        }

        @Override
        public final void onKeyboardStateChanged(int i, int i2) {
            EmoticonPanelController.this.keyboardHeight = i2;
            // Going by the flags each case sets, -2 is keyboard hidden and -1 is keyboard shown.
            // Other codes only store the height.
            switch (i) {
                case -2:
                    EmoticonPanelController.this.keyboardShown = false;
                    // The hide is skipped once after the toggle hid the keyboard, so the panel
                    // stays where the keyboard was.
                    if (!EmoticonPanelController.this.suppressHidePanel) {
                        EmoticonPanelController.this.hidePanelDeferred();
                    }
                    EmoticonPanelController.this.suppressHidePanel = false;
                    return;
                case -1:
                    EmoticonPanelController.this.keyboardShown = true;
                    if (!EmoticonPanelController.this.panelRequested) {
                        EmoticonPanelController.this.panelLayout.post(new ShowPanelTask(EmoticonPanelController.this));
                    }
                    EmoticonPanelController.this.panelRequested = false;
                    return;
                default:
                    return;
            }
        }
    }
}
