/*
 * Static UI helpers for a non-cancelable loading dialog that shows a message. Showing and
 * dismissing that dialog are handed to TaskRunner.runOnUiThread. The soft keyboard is shown and
 * hidden through the application's InputMethodManager. There are also an animation cancel and a 6
 * to 20 character check.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UiHelper
{
  public static LoadingDialog createLoadingDialog(Context context, String message)
  {
    // A null context falls back to the application instance.
    if (context == null)
      context = BrivoViaClientApplication.getInstance();
    View view = LayoutInflater.from(context).inflate(R.layout.account_loading_dialog, null);
    LinearLayout layout = (LinearLayout)view.findViewById(R.id.loading_layout);
    TextView messageView = (TextView)view.findViewById(R.id.loading_message);
    messageView.setText(message);
    LoadingDialog dialog = new LoadingDialog(context);
    // Not cancelable, so the back key cannot close it; only dismissDialog or a direct dismiss
    // does.
    dialog.setCancelable(false);
    dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return dialog;
  }

  public static void cancelAnimation(View view)
  {
    Animation animation = view.getAnimation();
    if (animation != null)
      animation.cancel();
  }

  public static void showKeyboard(View view)
  {
    // "input_method" is the INPUT_METHOD_SERVICE name, and the application context is used
    // whatever view is passed.
    InputMethodManager inputMethodManager = (InputMethodManager)BrivoViaClientApplication.getInstance().getSystemService("input_method");
    inputMethodManager.showSoftInput(view, 0);
  }

  public static void showDialog(LoadingDialog dialog)
  {
    TaskRunner.runOnUiThread(new ShowDialogTask(dialog));
  }

  public static void dismissDialog(LoadingDialog dialog)
  {
    TaskRunner.runOnUiThread(new DismissDialogTask(dialog));
  }

  // true when the text is 6 to 20 characters long
  public static Boolean isLengthValid(String text)
  {
    String str = new String(text);
    // text must not be null, since new String(null) throws. Examples: "abc12" (5 characters) gives
    // false, "abcdef" gives true, and 21 characters gives false.
    Pattern pattern = Pattern.compile("^.{6,20}$");
    Matcher matcher = pattern.matcher(str);
    return Boolean.valueOf(matcher.find());
  }

  public static void requestFocusAndShowKeyboard(EditText editText)
  {
    // Focus is cleared and then requested again with both focusable flags forced on, so a field
    // left non-focusable still takes focus before the keyboard is asked for.
    editText.clearFocus();
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    showKeyboard(editText);
  }

  public static void hideKeyboard(View view)
  {
    // A view without a window token is not attached, and there is no window to hide the keyboard
    // from.
    if ((view == null) || (view.getWindowToken() == null))
      return;
    InputMethodManager inputMethodManager = (InputMethodManager)BrivoViaClientApplication.getInstance().getSystemService("input_method");
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  // The pages call the helpers above under these names as well.
  public static LoadingDialog showLoading(Context context, String message)
  {
    return createLoadingDialog(context, message);
  }

  public static void showDialogSafely(LoadingDialog dialog)
  {
    showDialog(dialog);
  }

  public static void dismissDialogSafely(LoadingDialog dialog)
  {
    dismissDialog(dialog);
  }

  public static Boolean isValidPassword(String text)
  {
    // Checks length only, through isLengthValid.
    return isLengthValid(text);
  }

  public static void focusEditText(EditText editText)
  {
    requestFocusAndShowKeyboard(editText);
  }

  /** Lays the view out and draws it again (a dialog whose content changed). */
  public static void refresh(View view)
  {
    view.requestLayout();
    view.invalidate();
  }
}
