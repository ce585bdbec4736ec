/*
 * Captcha callback for VerifyCodeDialog that reaches the dialog's code image through the static
 * getCodeImage accessor. Failure shows the loading drawable instead of an image; success sets the
 * bitmap and makes the image visible, ignoring the returned key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;

public final class VerifyCodeCallback
  implements CaptchaLoader.CaptchaCallback
{
  final VerifyCodeDialog dialog;

  public VerifyCodeCallback(VerifyCodeDialog paramVerifyCodeDialog)
  {
    this.dialog = paramVerifyCodeDialog;
  }

  public final void onFailure()
  {
    VerifyCodeDialog.getCodeImage(this.dialog).setImageResource(R.drawable.forum_captcha_loading);
  }

  public final void onSuccess(String paramString, Bitmap paramBitmap)
  {
    VerifyCodeDialog.getCodeImage(this.dialog).setImageBitmap(paramBitmap);
    VerifyCodeDialog.getCodeImage(this.dialog).setVisibility(View.VISIBLE);
  }
}
