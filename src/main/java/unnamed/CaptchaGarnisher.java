/*
 * Drives an image captcha inside a given root view. It finds the input, label and image child
 * views, and a click on the label or image reloads the picture unless a load is running.
 * refreshCaptcha sets loading, shows a spinner on the UI thread through CaptchaLoadingRunnable and
 * fetches in the background through CaptchaRefreshRunnable. That runnable clears loading and posts
 * CaptchaShowRunnable. The picture comes from the "auth.getCaptcha" call and is decoded from its
 * "img" field.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public final class CaptchaGarnisher {
  private LoginType captchaType;
  private String action;
  private View root;
  EditText input;
  TextView label;
  ImageView image;
  /**
   * Set by refreshCaptcha and cleared by CaptchaRefreshRunnable once the fetch returns. While it
   * is true, clicks on the label or image are ignored.
   */
  boolean loading;

  public CaptchaGarnisher(View root, String action, LoginType captchaType) {
    this.loading = false;
    this.captchaType = captchaType;
    this.action = action;
    this.root = root;
    this.input = (EditText)this.root.findViewById(R.id.captcha_view);
    this.label = (TextView)this.root.findViewById(R.id.captcha_text);
    this.image = (ImageView)this.root.findViewById(R.id.captcha_image);
    // One listener serves both the label and the image, and it carries the action given to this
    // constructor.
    CaptchaGarnisher.CaptchaClickListener clickListener = new CaptchaGarnisher.CaptchaClickListener(action);
    this.label.setOnClickListener(clickListener);
    this.image.setOnClickListener(clickListener);
  }

  public final void show() {
    this.root.setVisibility(View.VISIBLE);
    this.refreshCaptcha(this.action);
    this.input.requestFocus();
    ShowKeyboardTask keyboardTask = new ShowKeyboardTask();
    Timer timer = new Timer();
    // ShowKeyboardTask runs once, 200 ms later, on the Timer's own thread.
    timer.schedule(keyboardTask, 200L);
  }

  /**
   * The argument is sent as the request's userName; show and the click listener pass the action
   * string here.
   */
  public final void refreshCaptcha(String userName) {
    AccountLogger.debug("AccountCaptchaGarnisher", "refreshCaptcha", "refresh captcha");
    if (this.root != null) {
      this.loading = true;
      TaskRunner.runOnUiThread(new CaptchaLoadingRunnable(this));
      TaskRunner.runInBackground(new CaptchaRefreshRunnable(this, userName));
    }

  }

  /**
   * Synchronized, so concurrent refreshes fetch one at a time. Returns null when root is null.
   * actionType is the lower-cased enum name under Locale.US, so a type named SmsCodeLogin sends
   * "smscodelogin".
   */
  public final synchronized Drawable getCaptcha(String userName) {
    AccountLogger.debug("AccountCaptchaGarnisher", "getCaptcha", "get Captcha");
    return this.root == null?null:fetchCaptchaDrawable(userName, this.captchaType.name().toLowerCase(Locale.US));
  }

  @TargetApi(5)
  private static Drawable fetchCaptchaDrawable(String userName, String actionType) {
    JSONObject params = new JSONObject();

    try {
      params.put("userName", userName);
      params.put("actionType", actionType);
      if (StringUtil.isEmpty((String)null)) {
        params.put("sizeType", (String)null);
      }
    } catch (Exception e) {
      AccountLogger.warn("AccountCaptchaGarnisher", "toJsonObject", "");
    }

    String body = params.toString();
    String appId = AppConstants.appId;
    // A blocking network call, which is why getCaptcha is reached from the background runnable.
    AccountApiResponse response = AccountServiceSender.sendJson(null, "auth.getCaptcha", body);
    Object drawable = null;
    if (response.success) {
      String image = ((JSONObject)response.data).optString("img");
      drawable = null;

      try {
        // The "img" string is decoded by PasswordEncoder.decode into bytes that are read as a
        // bitmap. Any decode or other exception falls through to the null return below.
        return new BitmapDrawable(AppContextHolder.context.getResources(), new ByteArrayInputStream(PasswordEncoder.decode(image)));
      } catch (DecodeException e) {
        ;
      } catch (Exception e) {
        ;
      }
    }

    // Null on a failed response or a failed decode; CaptchaShowRunnable then shows its failure
    // text.
    return (Drawable)drawable;
  }

  final class CaptchaClickListener implements View.OnClickListener {
    private String action;

    public CaptchaClickListener(String action) {
      this.action = action;
    }

    @Override
    public final void onClick(View view) {
      if (!CaptchaGarnisher.this.loading) {
        CaptchaGarnisher.this.refreshCaptcha(this.action);
      }

    }
  }
}
