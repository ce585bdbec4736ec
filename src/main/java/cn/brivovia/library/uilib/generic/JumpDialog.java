/*
 * Fragment dialog for jumping to a page. Its view is inflated once and wired to the cancel and
 * jump buttons, the page field and the input-method layout. Every time the view is created or its
 * hidden state changes, bindArguments reloads the page total, label and current page from the
 * arguments. Cancel and jump both hide the keyboard, store a result bundle with jump_dialog_result
 * set to 1 or 2 (plus jump_page_num for a jump), then go back. The jump button is disabled after
 * each bind and re-enabled by the watcher once the field holds text.
 */
package cn.brivovia.library.uilib.generic;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.ForumBaseFragment;
import cn.brivovia.library.stat.StatInfo;

import unnamed.JumpDialogEditorActionListener;
import unnamed.JumpDialogGravityListener;
import unnamed.JumpDialogTouchListener;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;

public class JumpDialog extends ForumBaseFragment {

    /**
     * Argument keys read by bindArguments; the current page is read as a String, the total as an
     * int.
     */
    public static String keyTotalPageCount = "totalPageCount";
    public static String keyCurrentPageCount = "currentPageCount";
    public static String keyCurrentPageText = "currentPageText";

    private TextView pageText;
    private EditText pageInput;

    private Button cancelButton;
    private Button jumpButton;

    /**
     * Upper bound used to clamp the requested page in onJumpClicked.
     */
    private int totalPages;

    private InputMethodLinearLayout inputLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and wired only on the first call; later calls reuse the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_jump_page_dialog, null);
            rootView.setOnTouchListener(new JumpDialogTouchListener(this));
            pageInput = (EditText) findViewById(R.id.page_input);
            pageInput.setOnEditorActionListener(new JumpDialogEditorActionListener(this));

            ButtonClickListener clickListener = new ButtonClickListener();
            cancelButton = (Button) findViewById(R.id.cancel);
            cancelButton.setOnClickListener(clickListener);
            cancelButton.setTag(this);
            jumpButton = (Button) findViewById(R.id.jump);
            jumpButton.setOnClickListener(clickListener);
            jumpButton.setTag(this);

            inputLayout = (InputMethodLinearLayout) findViewById(R.id.input_layout);
            inputLayout.inputMethodListener = new JumpDialogGravityListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resize mode lets the window shrink around the keyboard that is shown right after.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ToastUtil3.showSoftInput(getActivity());
        bindArguments();
    }

    private void bindArguments() {

        // getInt returns 0 for an absent key.
        totalPages = getBundleArguments().getInt(keyTotalPageCount);

        pageText = (TextView) findViewById(R.id.page_text);
        pageText.setText(getBundleArguments().getString(keyCurrentPageText));

        // String concatenation turns a missing value into the text "null" rather than a null
        // reference.
        String currentPage = "" + getBundleArguments().getString(keyCurrentPageCount);

        pageInput = (EditText) findViewById(R.id.page_input);
        pageInput.setText(currentPage);
        pageInput.requestFocus();
        pageInput.invalidate();

        // Puts the cursor after the prefilled number.
        pageInput.setSelection(currentPage.length());
        // Added after setText, so the prefilled text does not reach this watcher and the button
        // stays disabled until the user edits.
        pageInput.addTextChangedListener(new PageInputWatcher());

        jumpButton.setEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        bindArguments();
    }

    /**
     * Empty or non-numeric input falls back to page 1. Input at or above the total is clamped to
     * the total, and zero or negatives become 1. With 5 pages: "9" gives 5, "-3" gives 1, "abc"
     * gives 1, "0" gives 1.
     */
    public static void onJumpClicked(JumpDialog dialog) {
        int page = 1;
        try {
            String charInput = dialog.pageInput.getText().toString();

            page = Integer.parseInt(charInput);
        } catch (Exception e) {
            // keep the default page
        }
        // The upper clamp runs first, so a total of 0 or less yields 0 here, and the lower clamp
        // then turns it into 1.
        if (page >= dialog.totalPages) {
            page = dialog.totalPages;
        }
        if (page <= 0) {
            page = 1;
        }

        Bundle bundle = new Bundle();
        // Result code 2 marks a jump; cancel stores 1 with no page number.
        bundle.putInt("jump_dialog_result", 2);
        bundle.putInt("jump_page_num", page);
        dialog.setResultBundle(bundle);
        // 页码跳转
        StatInfo statInfo = new StatInfo();
        statInfo.action = "btn_pagergo";
        statInfo.a1 = "tzxqy_gd";

        ShareHelper.recordStat(statInfo);

        // The keyboard is hidden using the field's window token before the dialog goes back.
        ToastUtil3.hideSoftInput(dialog.getActivity(), dialog.pageInput.getWindowToken());
        dialog.onBackPressed();

    }

    /**
     * One listener serves both buttons and tells them apart by reference.
     */
    final class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (JumpDialog.this.cancelButton == view) {
                ToastUtil3.hideSoftInput(JumpDialog.this.getActivity(), JumpDialog.this.pageInput.getWindowToken());
                Bundle bundle = new Bundle();
                bundle.putInt("jump_dialog_result", 1);
                JumpDialog.this.setResultBundle(bundle);

                JumpDialog.this.onBackPressed();
            } else if (JumpDialog.this.jumpButton == view) {
                onJumpClicked(JumpDialog.this);
            }
        }

    }

    final class PageInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Enables the jump button whenever the field is non-empty; the value is not checked here,
         * since onJumpClicked falls back to page 1 on bad input.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String charInput = s.toString();
            boolean isEmpty = TextUtils.isEmpty(charInput);
            jumpButton.setEnabled(!isEmpty);
        }

    }

    /**
     * Static accessor that exposes the input layout outside the fragment.
     */
    public static InputMethodLinearLayout getInputLayout(JumpDialog dialog) {
        return dialog.inputLayout;
    }
}
