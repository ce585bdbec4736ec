/*
 * Shows a dialog offering one-key phone binding, plus a button that opens the manual
 * PhoneBindDialogFragment. The bind button records statistics, shows a loading state and calls
 * OneKeyBinder.bind through doOneKeyBind with the force flag false, reporting to
 * OneKeyBindCallback. showBindConfirm opens the confirm fragment for a given response and, when
 * the user confirms, binds again with the force flag true. Toasts from other threads are posted to
 * the UI thread through ToastRunnable.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.framework.BrivoViaClientApplication;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

import unnamed.AccountApiResponse;
import unnamed.AuthLauncher;
import unnamed.BindStatistics;
import unnamed.OneKeyBindCallback;
import unnamed.OneKeyBinder;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ToastRunnable;

public class PhoneBindOneKeyDialogFragment
  extends PhoneBindBaseDialogFragment
  implements View.OnClickListener
{
  /**
   * Does nothing once the fragment has no activity; unlike the manual dialog, the confirm bundle
   * carries only nickName and ucid, with no phone number.
   */
  public static void showBindConfirm(final PhoneBindOneKeyDialogFragment fragment, AccountApiResponse response)
  {
    if (fragment.getActivity() != null)
    {
      JSONObject data = (JSONObject)response.data;
      String nickName = data.optString("nickName");
      int ucid = data.optInt("ucid");
      Bundle localBundle = new Bundle();
      localBundle.putString("nickName", nickName);
      localBundle.putInt("ucid", ucid);
      Bundle localBundle2 = new Bundle();
      localBundle2.putBundle("args", localBundle);
      FrameworkFacade.getInstance().getEnvironment()
        .startFragmentForResult(PhoneBindConfirmDialogFragment.class.getName(), localBundle2, new IResultListener()
        {
          @Override
          public void onResult(Bundle result)
          {
            // A null or false result leaves the dialog as it is without binding.
            if ((result != null) && (result.getBoolean("result")))
            {
              fragment.showLoading(R.string.account_onekey_binding, false);
              fragment.doOneKeyBind(true);
            }
          }
        }, false, false);
    }
  }
  
  public static BrivoViaClientApplication getAppContext(PhoneBindOneKeyDialogFragment f)
  {
    return f.application;
  }

  public static BrivoViaClientApplication getAppField(PhoneBindOneKeyDialogFragment f)
  {
    return f.application;
  }

  public static BrivoViaClientApplication getAppRef(PhoneBindOneKeyDialogFragment f)
  {
    return f.application;
  }

  /**
   * Same as showToast; both post the message to the UI thread.
   */
  public static void showMessage(PhoneBindOneKeyDialogFragment f, String message)
  {
    showToast(f, message);
  }

  public static void showToast(PhoneBindOneKeyDialogFragment fragment, String message)
  {
    TaskRunner.runOnUiThread(new ToastRunnable(fragment, message));
  }
  
  /**
   * The start time is recorded before every attempt, forced or not.
   */
  private void doOneKeyBind(boolean paramBoolean)
  {
    BindStatistics.getInstance().recordAutoStartTime();
    OneKeyBinder.bind(new OneKeyBindCallback(this), paramBoolean);
  }
  
  /**
   * A back press counts as a cancel before the default back handling runs.
   */
  @Override
  public void onBackPressed()
  {
    BindStatistics.getInstance().recordCancel();
    super.onBackPressed();
  }
  
  @Override
  public void onClick(View paramView)
  {
    super.onClick(paramView);
    switch (paramView.getId())
    {
    case R.id.onekey_bind_button: 
      StatisticsTracker.getInstance().track("btn_bindphone", AuthLauncher.getPagePrefix() + "_yjbd");
      BindStatistics.getInstance().recordInt("where", 2);
      BindStatistics.getInstance().recordInt("type", 1);
      showLoading(R.string.account_onekey_binding, true);
      doOneKeyBind(false);
      break;
    // "a2" becomes the page value in PhoneBindDialogFragment.onViewCreated, and the bundle is
    // nested under "args" because that fragment's getBundleArguments reads it from there.
    case R.id.onekey_other_button: 
      Bundle localBundle = new Bundle();
      localBundle.putString("a2", "qtsj");
      Bundle localBundle3 = new Bundle();
      localBundle3.putBundle("args", localBundle);
      startFragment2(PhoneBindDialogFragment.class.getName(), localBundle3);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Unlike the manual dialog, the tip text and click listeners are set on every call, and where 1
   * and the dlg_bindphone event are recorded each time this runs.
   */
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (this.contentView == null)
    {
      this.contentView = paramLayoutInflater.inflate(R.layout.account_dialog_phone_bind_onekey, paramViewGroup, false);
      this.layoutParams = this.contentView.getLayoutParams();
    }
    else if (this.layoutParams != null)
    {
      this.contentView.setLayoutParams(this.layoutParams);
    }
    ((TextView)findViewInContent(R.id.tip_text)).setText(R.string.account_bind_phone_tip);
    findViewInContent(R.id.onekey_bind_button).setOnClickListener(this);
    findViewInContent(R.id.onekey_other_button).setOnClickListener(this);
    getBundleArguments().getBundle("args");
    BindStatistics.getInstance().recordInt("where", 1);
    StatisticsTracker.getInstance().track("dlg_bindphone", AuthLauncher.getPagePrefix() + "_yjbd");
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }
}
