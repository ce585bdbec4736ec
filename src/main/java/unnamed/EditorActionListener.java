/*
 * Handles the keyboard action in the page jump dialog's input using the same page rules as its
 * confirm button. It parses the text, shows a toast for a page above totalPages, and otherwise
 * sends the dialog's listener a bundle with result code 2 and the page. It then records a stat,
 * hides the keyboard and closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.library.stat.StatInfo;

final class EditorActionListener
  implements TextView.OnEditorActionListener
{
  final PageJumpDialog dialog;

  EditorActionListener(PageJumpDialog paramPageJumpDialog)
  {
    this.dialog = paramPageJumpDialog;
  }

  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Fallback target used when the parsed number is zero or negative.
    int gotoPageNum = 1;
    // Fires for the send and done actions or for an Enter key-down. Empty text parses as page 1.
    if ((paramInt == EditorInfo.IME_ACTION_SEND) || (paramInt == EditorInfo.IME_ACTION_DONE) || ((paramKeyEvent != null) && (KeyEvent.KEYCODE_ENTER == paramKeyEvent.getKeyCode()) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)))
    {

      int pageNum;
      try
      {
        // Non-numeric text, or a number beyond int range, throws here and becomes page 1.
        pageNum = Integer.parseInt(this.dialog.pageInput.getText().toString());
      }
      catch (Exception ex)
      {
        pageNum = 1;
      }

      if (pageNum > this.dialog.totalPages)
      {
        ToastUtil3.showToast(R.string.forum_page_out_of_range);
      }
      else
      {

        if (pageNum >= this.dialog.totalPages)
          pageNum = this.dialog.totalPages;
        // With totalPages 5, input "0" jumps to page 1 and "4" jumps to page 4.
        if (pageNum > 0)
          gotoPageNum = pageNum;

        Bundle bundle = new Bundle();
        bundle.putInt("jump_dialog_result", 2);
        bundle.putInt("jump_page_num", gotoPageNum);
        this.dialog.resultListener.onResult(bundle);
        StatInfo stat = new StatInfo();
        stat.action = "btn_pagergo";
        // The stat label is the dialog's prefix followed by a fixed suffix.
        stat.a1 = (this.dialog.statPrefix + "tzxqy_gd");
        ShareHelper.recordStat(stat);
        ToastUtil3.hideSoftInput(this.dialog.context, this.dialog.pageInput.getWindowToken());
        this.dialog.onBackPressed();
      }
    }
    // Returning false lets the editor go on with its default handling of the action.
    return false;
  }
}
