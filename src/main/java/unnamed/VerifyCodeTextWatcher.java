/*
 * Keeps the captcha dialog's confirm button enabled only while the code input holds text,
 * rechecked on every text change. It reads the dialog's input field rather than the CharSequence
 * passed in, and the other two TextWatcher methods do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class VerifyCodeTextWatcher
  implements TextWatcher
{
  final CaptchaDialog dialog;

  VerifyCodeTextWatcher(CaptchaDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.dialog.codeInput.getText().length() > 0)
      this.dialog.confirmButton.setEnabled(true);
    else
      this.dialog.confirmButton.setEnabled(false);

  }
}
