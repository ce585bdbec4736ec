/*
 * Full-screen dialog where the user types a page number to jump to, bounded by a total page count
 * from the args Bundle. The constructor reads the page count, stat prefix, title and starting text
 * from the bundle, shows the keyboard, and wires the buttons, the keyboard action and the layout's
 * input method listener. Cancel reports result code 1 to the IResultListener; confirm and the
 * keyboard action check the number and report code 2 with the page. PageTextWatcher enables
 * confirm only while the input is non-empty.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

public final class PageJumpDialog extends Dialog
{
  /**
   * Public keys callers use to fill the args bundle; the "a1" key read for statPrefix is a literal
   * in the constructor.
   */
  public static String TOTAL_PAGE_COUNT_KEY = "totalPageCount";
  public static String CURRENT_PAGE_COUNT_KEY = "currentPageCount";
  public static String CURRENT_PAGE_TEXT_KEY = "currentPageText";
  
  /**
   * Prefix for the stat label; replaced by the bundle's "a1" string, and a null there prints as
   * "null" when concatenated.
   */
  String statPrefix = "";
  Context context;
  private Bundle args;
  IResultListener resultListener;
  EditText pageInput;
  private Button confirmButton;
  private Button cancelButton;
  InputMethodLinearLayout inputLayout;
  /**
   * Upper bound for jumps; getInt gives 0 when the key is missing, and then every positive entry
   * is rejected with the out-of-range toast.
   */
  int totalPages;
  private TextView titleText;

  public PageJumpDialog(Context paramContext, Bundle paramBundle, IResultListener paramIResultListener)
  {
    super(paramContext, android.R.style.Theme_NoTitleBar);
    this.context = paramContext;
    this.args = paramBundle;
    this.resultListener = paramIResultListener;
    getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.forum_dialog_window_bg)));
    setContentView(R.layout.forum_page_jump_dialog);
    this.pageInput = ((EditText)findViewById(R.id.reply_edit_text));
    this.cancelButton = ((Button)findViewById(R.id.btn_dialog_cancel));
    this.confirmButton = ((Button)findViewById(R.id.btn_dialog_confirm));
    this.inputLayout = ((InputMethodLinearLayout)findViewById(R.id.input_layout));
    ToastUtil3.showSoftInput(this.context);
    this.totalPages = this.args.getInt(TOTAL_PAGE_COUNT_KEY);
    this.statPrefix = this.args.getString("a1");
    this.titleText = ((TextView)findViewById(R.id.page_jump_title));
    this.titleText.setText(this.args.getString(CURRENT_PAGE_TEXT_KEY));
    // Appending an empty string always yields a non-null String, so setText and setSelection get a
    // value even when the key is missing.
    String pageContent = this.args.getString(CURRENT_PAGE_COUNT_KEY) + "";
    this.pageInput = ((EditText)findViewById(R.id.reply_edit_text));
    this.pageInput.setText(pageContent);
    this.pageInput.requestFocus();
    this.pageInput.invalidate();
    // Puts the cursor after the prefilled number.
    this.pageInput.setSelection(pageContent.length());
    // Disabled until the first edit, because the watcher is added only after setText, so the
    // prefilled number alone does not enable confirm.
    this.confirmButton.setEnabled(false);
    ButtonClickListener localButtonListener = new ButtonClickListener();
    this.cancelButton.setOnClickListener(localButtonListener);
    this.cancelButton.setTag(this);
    this.confirmButton.setOnClickListener(localButtonListener);
    this.confirmButton.setTag(this);
    this.pageInput.setOnEditorActionListener(new EditorActionListener(this));
    this.inputLayout.inputMethodListener = new InputMethodGravityListener(this);
    this.pageInput.addTextChangedListener(new PageTextWatcher());
  }

  final class ButtonClickListener
    implements View.OnClickListener
  {
    private ButtonClickListener()
    {
    }

    public final void onClick(View paramView)
    {
      int gotoPageNum = 1;
      // Calls onBackPressed before reporting result code 1, so the listener runs after the dialog
      // has been asked to close.
      if (PageJumpDialog.this.cancelButton == paramView)
      {
        ToastUtil3.hideSoftInput(PageJumpDialog.this.context, PageJumpDialog.this.pageInput.getWindowToken());
        PageJumpDialog.this.onBackPressed();
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("jump_dialog_result", 1);
        PageJumpDialog.this.resultListener.onResult(resultBundle);
      }
      else if (PageJumpDialog.this.confirmButton == paramView)
      {
        int pageNum;
        try
        {
          // Parse failure becomes page 1, the same rule as the keyboard path in
          // EditorActionListener.
          pageNum = Integer.parseInt(PageJumpDialog.this.pageInput.getText().toString());
        }
        catch (Exception ex)
        {
          pageNum = 1;
        }

        // A page above totalPages shows a toast and keeps the dialog open for another try.
        if (pageNum > PageJumpDialog.this.totalPages)
        {
          ToastUtil3.showToast(R.string.forum_page_out_of_range);
        }
        else
        {

          if (pageNum >= PageJumpDialog.this.totalPages)
            pageNum = PageJumpDialog.this.totalPages;
          // Zero or negative input becomes page 1. With 10 pages, "12" shows the toast and "-3"
          // jumps to 1.
          if (pageNum > 0)
            gotoPageNum = pageNum;


          // Result bundle holds code 2 and the target page; the stat then records the button press
          // with the prefix plus a fixed suffix.
          Bundle bundle = new Bundle();
          bundle.putInt("jump_dialog_result", 2);
          bundle.putInt("jump_page_num", gotoPageNum);
          PageJumpDialog.this.resultListener.onResult(bundle);
          StatInfo stat = new StatInfo();
          stat.action = "btn_pagergo";
          stat.a1 = (PageJumpDialog.this.statPrefix + "tzxqy_gd");
          ShareHelper.recordStat(stat);
          ToastUtil3.hideSoftInput(PageJumpDialog.this.context, PageJumpDialog.this.pageInput.getWindowToken());
          PageJumpDialog.this.onBackPressed();
        }
      }
    }
  }

  /**
   * Enables confirm for any non-empty text; it does not check for digits, so confirm can still
   * fall back to page 1.
   */
  final class PageTextWatcher
    implements TextWatcher
  {
    public final void afterTextChanged(Editable paramEditable)
    {
      boolean isEmpty = TextUtils.isEmpty(paramEditable.toString());
      PageJumpDialog.this.confirmButton.setEnabled(!isEmpty);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
  }
}
