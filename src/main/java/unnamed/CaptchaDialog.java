/*
 * Full-screen dialog that shows a captcha image, collects the typed code and reports cancel or
 * confirm to a VerifyCodeListener. A caller starts it with showClientCaptcha or showGuildCaptcha,
 * which store the key and listener and fetch the image in the background through CaptchaLoader.
 * Each load callback writes the returned key back into captchaKey and sets the bitmap on the UI
 * thread. The dialog also listens for two framework notifications, one that reloads the image with
 * a new key and one that closes the dialog, and removes both in dismissDialog. guildMode decides
 * whether confirming closes the dialog and which loader a tap on the image uses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

public final class CaptchaDialog extends Dialog
  implements INotify
{
  private Context context;
  private ImageButton closeButton;
  EditText codeInput;
  ImageView codeImage;
  /**
   * Current captcha key; set by the show and reset methods, overwritten by each successful load
   * callback and passed back to the listener on cancel and confirm.
   */
  String captchaKey;
  private TextView titleText;
  Button confirmButton;
  /**
   * Set only by showGuildCaptcha and never cleared; when true, confirm leaves the dialog open and
   * tapping the image reloads through the guild loader.
   */
  private boolean guildMode = false;
  /**
   * Null until a show method runs; cancel and confirm skip the callback while it is null.
   */
  private VerifyCodeListener listener;

  public CaptchaDialog(Context paramContext)
  {
    super(paramContext, android.R.style.Theme_NoTitleBar);
    this.context = paramContext;
    getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
    setContentView(R.layout.forum_verify_code_dialog);
    this.titleText = ((TextView)findViewById(R.id.dialog_message_text));
    // One click listener serves the close button, the confirm button and the captcha image,
    // branching on which view was clicked.
    VerifyCodeClickListener listener = new VerifyCodeClickListener(this);
    this.closeButton = ((ImageButton)findViewById(R.id.btn_dialog_cancel));
    this.closeButton.setOnClickListener(listener);
    this.confirmButton = ((Button)findViewById(R.id.btn_dialog_confirm));
    this.confirmButton.setOnClickListener(listener);
    this.codeInput = ((EditText)findViewById(R.id.verify_code_input));
    // Confirm starts disabled unless the input already has text; VerifyCodeTextWatcher keeps this
    // in step as the user types.
    if (this.codeInput.getText().length() > 0)
      this.confirmButton.setEnabled(true);
    else
      this.confirmButton.setEnabled(false);

    this.codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
    this.codeInput.setBackgroundResource(R.drawable.forum_verify_code_input_error_bg);
    this.codeImage = ((ImageView)findViewById(R.id.verify_code_image));
    this.codeImage.setOnClickListener(listener);
    // Both registrations last until dismissDialog, the only place that removes them.
    FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_verify_code_refresh", this);
    FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_verify_code_close", this);
  }

  public final void showClientCaptcha(String captchaKey, String title, VerifyCodeListener listener)
  {
    applyTitle(title);
    this.captchaKey = captchaKey;
    this.listener = listener;
    // Returns at once; the bitmap appears when VerifyCodeInitCallback succeeds, and a failed load
    // leaves the image as it was.
    CaptchaLoader.loadClientCaptcha(this.captchaKey, new VerifyCodeInitCallback(this));
  }

  public final void showGuildCaptcha(String captchaKey, String title, VerifyCodeListener listener)
  {
    applyTitle(title);
    this.captchaKey = captchaKey;
    this.guildMode = true;
    this.listener = listener;
    CaptchaLoader.loadGuildCaptcha(this.captchaKey, new VerifyCodeRetryCallback(this));
  }

  private void applyTitle(String title)
  {
    // A null or empty title keeps the text from the layout.
    if (!TextUtils.isEmpty(title))
      this.titleText.setText(title);
  }

  /**
   * Fetches a new image for the key through the client loader and clears the input; guild selects
   * the captcha hint and the normal input background, otherwise the wrong-code hint and the error
   * background.
   */
  public final void resetCaptcha(String captchaKey, boolean guild)
  {
    this.captchaKey = captchaKey;
    CaptchaLoader.loadClientCaptcha(this.captchaKey, new VerifyCodeReloadCallback(this));
    if (guild)
    {
      this.codeInput.setText("");
      this.codeInput.setHint(this.context.getResources().getString(R.string.forum_captcha_wrong_hint));
      this.codeInput.setBackgroundResource(R.drawable.forum_verify_code_input_bg);
    }
    else
    {
      this.codeInput.setText("");
      this.codeInput.setHint(this.context.getResources().getString(R.string.forum_verify_code_wrong));
      this.codeInput.setBackgroundResource(R.drawable.forum_verify_code_input_error_bg);
    }
  }

  public final void onNotify(Notification notification)
  {
    if ("base_biz_verify_code_refresh".equals(notification.mId))
    {
      // A refresh needs a bundle carrying captchaKey; without one the notification is ignored.
      if ((notification.mBundleData != null) && (notification.mBundleData.getString("captchaKey") != null))
      {
        this.captchaKey = notification.mBundleData.getString("captchaKey");
        // Refreshes always go through the guild loader, whatever guildMode is.
        CaptchaLoader.loadGuildCaptcha(this.captchaKey, new VerifyCodeRefreshCallback(this));
        this.codeInput.setText("");
        this.codeInput.setHint(this.context.getResources().getString(R.string.forum_captcha_wrong_hint));
        this.codeInput.setBackgroundResource(R.drawable.forum_verify_code_input_bg);
      }
    }
    else if ("base_biz_verify_code_close".equals(notification.mId))
       dismissDialog();
  }

  /**
   * Unregisters both notifications first, then dismisses only if the dialog is showing; the
   * boolean tells whether a dismiss happened.
   */
  private boolean dismissDialog()
  {
    FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_verify_code_refresh", this);
    FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_verify_code_close", this);
    boolean bool2;
    if (isShowing())
    {
      dismiss();
      bool2 = true;
    }
    else
      bool2 = false;
    return bool2;
  }

  /**
   * onCancel receives the current key; onConfirm receives the key and the input text exactly as
   * typed.
   */
  public static abstract interface VerifyCodeListener
  {
    public abstract void onCancel(String captchaKey);

    public abstract void onConfirm(String captchaKey, String value);
  }

  final class VerifyCodeClickListener
    implements View.OnClickListener
  {
    final CaptchaDialog owner;

    VerifyCodeClickListener(CaptchaDialog dialog)
    {
      this.owner = dialog;
    }

    public final void onClick(View paramView)
    {
      if (CaptchaDialog.this.closeButton == paramView)
      {
        CaptchaDialog.VerifyCodeListener localListener1 = CaptchaDialog.this.listener;
        if (localListener1 != null)
          localListener1.onCancel(CaptchaDialog.this.captchaKey);
        // Hiding the keyboard is best effort; any exception is swallowed so the dialog still
        // closes.
        try
        {
          ToastUtil3.hideSoftInput(CaptchaDialog.this.context, CaptchaDialog.this.codeInput.getWindowToken());
        }
        catch (Exception ex)
        {
        }
        CaptchaDialog.this.dismissDialog();
      }
      else if (CaptchaDialog.this.confirmButton == paramView)
      {
        CaptchaDialog.VerifyCodeListener listener = CaptchaDialog.this.listener;
        if (listener != null)
          listener.onConfirm(CaptchaDialog.this.captchaKey, CaptchaDialog.this.codeInput.getText().toString());
        try
        {
          ToastUtil3.hideSoftInput(CaptchaDialog.this.context, CaptchaDialog.this.codeInput.getWindowToken());
        }
        catch (Exception ex)
        {
        }
        // In guild mode the dialog stays open after confirm and is closed later by the close
        // button or the close notification.
        if (!CaptchaDialog.this.guildMode)
          CaptchaDialog.this.dismissDialog();
      }
      else if (CaptchaDialog.this.codeImage == paramView)
      {
        // A tap requests a new image for the current key from the loader that matches the mode.
        if (CaptchaDialog.this.guildMode)
          CaptchaLoader.loadGuildCaptcha(CaptchaDialog.this.captchaKey, new VerifyCodeClickRefreshCallback(this));
        else
          CaptchaLoader.loadClientCaptcha(CaptchaDialog.this.captchaKey, new VerifyCodeClickLoadCallback(this));
      }
    }
  }
}
