/*
 * Shows a dialog where the user enters a phone number, and a captcha when that row is visible,
 * then requests an SMS code to bind that phone through ImJoinHelper.submitJoin with the force flag
 * false. The phone field is filled from AccountGlobals.prefillPhone or else from the first stored
 * account, and an arrow toggles a list of stored accounts read from AccountStore. showBindConfirm
 * opens PhoneBindConfirmDialogFragment for a given response and, when the user confirms, forceBind
 * sends the same request with the force flag true. Static accessors expose private state such as
 * expanded, pendingTask, ticket and the views to other classes.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.framework.BrivoViaClientApplication;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountDao;
import unnamed.AccountInfo;
import unnamed.AccountListAdapter;
import unnamed.AccountStore;
import unnamed.AccountApiResponse;
import unnamed.AccountGlobals;
import unnamed.AuthLauncher;
import unnamed.BindStatistics;
import unnamed.ConfirmDialog;
import unnamed.ImJoinHelper;
import unnamed.LoadingDialog;
import unnamed.PhoneBindCallback;
import unnamed.PhoneBindClearInputTask;
import unnamed.PhoneBindCountryPicker;
import unnamed.PhoneBindDialogCallback;
import unnamed.PhoneBindEnterKeyListener;
import unnamed.PhoneBindEnterKeyPredicate;
import unnamed.PhoneUtils;
import unnamed.SendCodeListener;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;
import unnamed.TaskRunner;
import unnamed.ToastUtil;
import unnamed.UiHelper;

public class PhoneBindDialogFragment
  extends PhoneBindBaseDialogFragment
{
  /**
   * View types handed to every AccountListAdapter built for the history list.
   */
  private static final int[] viewTypes = { 0, 1 };
  private ConfirmDialog pendingTask;
  /**
   * Whether the history list is taken to be open; the arrow click flips it every time, even when
   * neither branch runs.
   */
  private boolean expanded = false;
  private ImageView arrowView = null;
  EditText captchaInput;
  LinearLayout captchaLayout;
  private ListView listView = null;
  /**
   * Phone text captured when the list opens; the row whose account equals it gets key 3 set to
   * true.
   */
  private String lastPhone = "";
  EditText phoneInput = null;
  private AccountListAdapter historyAdapter = null;
  /**
   * Cached stored accounts; a null or empty cache makes the next list opening query AccountStore
   * again, and resetHistoryList nulls it.
   */
  private ArrayList<AccountInfo> historyList = null;
  /**
   * Sent with every code request and forced bind; starts empty until setTicket changes it.
   */
  String ticket = "";
  private TextView tipView;
  private TextView titleView;
  
  /**
   * Reads nickName and ucid only when response.data is a JSONObject, otherwise it uses an empty
   * name and ucid 0, and passes them with the phone to the confirm fragment; a confirmed result
   * records is_force_bind 1 and calls forceBind.
   */
  public static void showBindConfirm(final PhoneBindDialogFragment fragment, AccountApiResponse response, String phone)
  {
    String nickName = "";
    Object data = response.data;
    JSONObject json;
    if (data instanceof JSONObject) {
      json = (JSONObject)data;
    } else {
      json = null;
    }
    int ucid;
    if (json != null)
    {
      nickName = json.optString("nickName");
      // optInt yields 0 when the key is absent, which is the same value the non-JSON branch uses.
      ucid = json.optInt("ucid");
    }
    else
    {
      ucid = 0;
    }
    Bundle localBundle = new Bundle();
    localBundle.putString("phoneNumber", phone);
    localBundle.putString("nickName", nickName);
    localBundle.putInt("ucid", ucid);
    Bundle localBundle2 = new Bundle();
    // Nested under "args" because getBundleArguments of these dialogs reads the inner "args"
    // bundle.
    localBundle2.putBundle("args", localBundle);
    FrameworkFacade.getInstance().getEnvironment()
      .startFragmentForResult(PhoneBindConfirmDialogFragment.class.getName(), localBundle2, new IResultListener()
      {
        @Override
        public void onResult(Bundle result)
        {
          // A null result, for example when the dialog closes without one, or a false result
          // leaves the binding unchanged.
          if ((result != null) && (result.getBoolean("result")))
          {
            StatisticsTracker.getInstance().track("btn_bindphone", AuthLauncher.getPagePrefix() + "_sdhb");
            BindStatistics.getInstance().recordInt("is_force_bind", 1);
            PhoneBindDialogFragment.forceBind(fragment);
          }
        }
      }, false, true);
    // Tracked right after the confirm dialog starts, before and regardless of the user's choice.
    StatisticsTracker.getInstance().track("dlg_changebind", AuthLauncher.getPagePrefix() + "_sdhb");
  }
  
  /**
   * items and accounts must be parallel, so one position names the same account in both; key 1 of
   * each row holds the account string. historyAdapter must already exist.
   */
  // Accessors for the listener and task classes of this page.
  public static BrivoViaClientApplication getAppContext(PhoneBindDialogFragment f)
  {
    return f.application;
  }

  public static ImageView getArrowView(PhoneBindDialogFragment f)
  {
    return f.arrowView;
  }

  public static LinearLayout getCaptchaLayout(PhoneBindDialogFragment f)
  {
    return f.captchaLayout;
  }

  public static ListView getListView(PhoneBindDialogFragment f)
  {
    return f.listView;
  }

  public static ConfirmDialog getPendingTask(PhoneBindDialogFragment f)
  {
    return f.pendingTask;
  }

  public static ConfirmDialog setPendingTask(PhoneBindDialogFragment f, ConfirmDialog dialog)
  {
    f.pendingTask = dialog;
    // Returns the dialog it stored so a caller can assign and use it in one expression.
    return dialog;
  }

  public static EditText getPhoneInput(PhoneBindDialogFragment f)
  {
    return f.phoneInput;
  }

  public static boolean setExpanded(PhoneBindDialogFragment f, boolean expanded)
  {
    f.expanded = expanded;
    return expanded;
  }

  public static boolean isExpanded(PhoneBindDialogFragment f)
  {
    return f.expanded;
  }

  public static void removeHistoryItem(PhoneBindDialogFragment f, ArrayList items, int position, List accounts)
  {
    removeHistoryAccount(f, items, position, accounts);
  }

  public static void requestVerifyCode(PhoneBindDialogFragment f)
  {
    f.sendVerifyCode();
  }

  public static void resetHistoryList(PhoneBindDialogFragment f)
  {
    f.historyList = null;
  }

  public static void setTicket(PhoneBindDialogFragment f, String ticket)
  {
    f.ticket = ticket;
  }

  /**
   * Deletes from the store first and changes the lists only when deleteAccount reports more than
   * zero rows, so a failed delete leaves the list as shown. With three rows and position 1, the
   * second entry leaves both lists and the adapter redraws two rows.
   */
  public static void removeHistoryAccount(PhoneBindDialogFragment fragment, ArrayList items, int position, List accounts)
  {
    String account = ((HashMap)items.get(position)).get(1).toString();
    AccountDao accountDao = AccountStore.getDao();
    AccountInfo accountInfo = new AccountInfo();
    accountInfo.account = account;
    if (accountDao.deleteAccount(accountInfo) > 0)
    {
      items.remove(position);
      String removed = ((AccountInfo)accounts.remove(position)).account;
      // The adapter receives the shortened row list and is notified so the ListView drops the row.
      fragment.historyAdapter.data = items;
      fragment.historyAdapter.notifyDataSetChanged();
      if (items.size() > 0) {
        items.size();
      }
      AccountGlobals.prefillPhone.equals(removed);
    }
  }
  
  // Requests the code again with the force flag set, after the user confirmed rebinding the phone.
  static void forceBind(PhoneBindDialogFragment fragment)
  {
    // The phone is trimmed here before validation, while sendVerifyCode validates the untrimmed
    // text.
    String phone = fragment.phoneInput.getText().toString().trim();
    if (PhoneUtils.isValidPhone(phone))
    {
      String code = fragment.captchaInput.getText().toString();
      // The captcha is required only while the captcha row is on screen; onCreateView starts that
      // row hidden.
      if ((fragment.captchaLayout.isShown()) && (StringUtil.isEmpty(code)))
      {
        ToastUtil.show(fragment.application.getString(R.string.account_captcha_empty), ToastUtil.ToastType.WARNING);
      }
      else
      {
        String source = AuthLauncher.getRequestSource();
        String str2 = fragment.ticket;
        LoadingDialog loadingDialog = UiHelper.createLoadingDialog(fragment.getActivity(), fragment.application.getString(R.string.account_sending_sms_code));
        // PhoneBindCallback receives the loading dialog created just above together with the
        // fragment.
        ImJoinHelper.submitJoin(source, phone, true, str2, code, new PhoneBindCallback(fragment, loadingDialog));
      }
    }
    else
    {
      ToastUtil.show(fragment.application.getString(R.string.account_phone_wrong), ToastUtil.ToastType.WARNING);
    }
  }
  
  /**
   * Checks the captcha before the phone and stops at the first failure with a warning toast.
   * Otherwise it submits a join request with the force flag false, the ticket and the captcha, and
   * passes a loading dialog, a PhoneBindDialogCallback bound to this phone, and the captcha row to
   * SendCodeListener.
   */
  private void sendVerifyCode()
  {
    String code = this.captchaInput.getText().toString();
    // TextUtils.isEmpty is also true for null, so the captcha passed on is never null.
    if (TextUtils.isEmpty(code)) {
      code = "";
    }
    if ((this.captchaLayout.isShown()) && (StringUtil.isEmpty(code)))
    {
      ToastUtil.show(this.application.getString(R.string.account_captcha_input_empty), ToastUtil.ToastType.WARNING);
    }
    else
    {
      String str1 = this.phoneInput.getText().toString();
      if (!PhoneUtils.isValidPhone(str1))
      {
        ToastUtil.show(this.application.getString(R.string.account_phone_invalid), ToastUtil.ToastType.WARNING);
      }
      else
      {
        Context localContext = getActivity();
        String str2 = this.ticket;
        LinearLayout localLinearLayout = this.captchaLayout;
        PhoneBindDialogCallback localPhoneBindDialogCallback = new PhoneBindDialogCallback(this, str1);
        if (PhoneUtils.isValidPhone(str1))
        {
          ImJoinHelper.submitJoin(AuthLauncher.getRequestSource(), str1, false, str2, code, new SendCodeListener(UiHelper.createLoadingDialog(localContext, localContext.getString(R.string.account_sending_sms_code)), localPhoneBindDialogCallback, this, localLinearLayout, localContext));
        }
        else
        {
          ToastUtil.show(localContext.getString(R.string.account_phone_invalid), ToastUtil.ToastType.WARNING);
        }
      }
    }
  }
  
  /**
   * Only ArrowState.EXPANDED (up icon) or ArrowState.COLLAPSED (down icon) changes the image; any
   * other value leaves the icon as it is.
   */
  private void setArrowState(int stateExpanded)
  {
    if (stateExpanded == ArrowState.EXPANDED) {
      this.arrowView.setImageDrawable(this.application.getResources().getDrawable(R.drawable.account_arrow_up));
    } else if (stateExpanded == ArrowState.COLLAPSED) {
      this.arrowView.setImageDrawable(this.application.getResources().getDrawable(R.drawable.account_arrow_down));
    }
  }
  
  /**
   * Returns the inner "args" bundle, or null when the outer bundle has none; onCreateView and
   * onViewCreated both check for that null.
   */
  @Override
  public Bundle getBundleArguments()
  {
    return super.getBundleArguments().getBundle("args");
  }
  
  @Override
  public void onClick(View paramView)
  {
    super.onClick(paramView);
    switch (paramView.getId())
    {
    // Records a cancel and finishes the whole hosting activity, not only this dialog.
    case R.id.close_button: 
      BindStatistics.getInstance().recordCancel();
      getActivity().finish();
      break;
    case R.id.phone_arrow: 
      // Opens or closes only when the flag and the list visibility agree. The
      // hide-list click hides the list without clearing expanded, so the next arrow click matches
      // neither branch and only the flip below brings them back in step.
      if ((this.expanded) && (this.listView.getVisibility() == View.VISIBLE))
      {
        setArrowState(ArrowState.COLLAPSED);
        this.listView.setVisibility(View.GONE);
      }
      else if ((!this.expanded) && (this.listView.getVisibility() == View.GONE))
      {
        setArrowState(ArrowState.EXPANDED);
        this.listView.setVisibility(View.VISIBLE);
        // Captured before the rows are built so the current number can be marked in the list.
        this.lastPhone = this.phoneInput.getText().toString();
        ArrayList<HashMap<Integer, Object>> localObject = new ArrayList<HashMap<Integer, Object>>();
        List localArrayList1 = new ArrayList();
        // Queries only on an empty cache, so reopening the list reuses the accounts read earlier,
        // including those read by onCreateView.
        if ((this.historyList == null) || (this.historyList.size() == 0)) {
          this.historyList = AccountStore.getDao().queryAccounts(null, "");
        }
        Iterator<AccountInfo> localIterator = this.historyList.iterator();
        while (localIterator.hasNext())
        {
          HashMap<Integer, Object> localHashMap = new HashMap<Integer, Object>();
          AccountInfo localAccountInfo2 = localIterator.next();
          String str2 = localAccountInfo2.account;
          // Empty accounts and accounts containing "#" are skipped in both lists, which keeps rows
          // and accounts parallel by position for removeHistoryAccount.
          if ((StringUtil.isNotEmpty(str2)) && (!str2.contains("#")))
          {
            localArrayList1.add(localAccountInfo2);
            localHashMap.put(1, localAccountInfo2.account);
            // Row keys: 1 holds the account, 2 the remark, 3 whether it equals the phone captured
            // at opening.
            localHashMap.put(2, localAccountInfo2.remark);
            if ((this.lastPhone != null) && (this.lastPhone.equals(str2))) {
              localHashMap.put(3, true);
            } else {
              localHashMap.put(3, false);
            }
            localObject.add(localHashMap);
          }
        }
        // A new adapter is built on each opening, and the picker receives the same row and account
        // lists the adapter shows.
        this.historyAdapter = new AccountListAdapter(getActivity(), viewTypes, localObject, new PhoneBindCountryPicker(this, localObject, localArrayList1));
        this.listView.setAdapter(this.historyAdapter);
      }
      this.expanded = (!this.expanded);
      break;
    case R.id.bind_submit_button: 
      // The statistics below are recorded even when validation stops the request.
      sendVerifyCode();
      StatisticsTracker.getInstance().track("btn_sendcode", AuthLauncher.getPagePrefix() + "_sdbd");
      BindStatistics.getInstance().recordInt("where", 7);
      BindStatistics.getInstance().recordInt("is_force_bind", 0);
      break;
    case R.id.bind_country_button: 
      if (this.expanded)
      {
        setArrowState(ArrowState.COLLAPSED);
        this.listView.setVisibility(View.GONE);
      }
      break;
    default: 
      break;
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (this.contentView == null)
    {
      this.contentView = paramLayoutInflater.inflate(R.layout.account_dialog_phone_bind, paramViewGroup, false);
      this.layoutParams = this.contentView.getLayoutParams();
      this.titleView = ((TextView)findViewInContent(R.id.bind_title));
      String str4;
      int i;
      if (getBundleArguments() != null)
      {
        str4 = getBundleArguments().getString("title");
        i = getBundleArguments().getInt("type");
      }
      else
      {
        str4 = "";
        i = 0;
      }
      if (!TextUtils.isEmpty(str4)) {
        this.titleView.setText(str4);
      }
      // A type of 3 in the arguments is recorded as 3; any other value, including missing
      // arguments (0), is recorded as 2.
      if (i == 3) {
        BindStatistics.getInstance().recordInt("type", 3);
      } else {
        BindStatistics.getInstance().recordInt("type", 2);
      }
      this.tipView = ((TextView)findViewInContent(R.id.tip_text));
      this.tipView.setText(this.application.getString(R.string.account_bind_phone_tip));
      this.arrowView = ((ImageView)findViewInContent(R.id.phone_arrow));
      this.arrowView.setOnClickListener(this);
      // The arrow stays hidden unless at least two stored accounts are found below.
      this.arrowView.setVisibility(View.GONE);
      this.listView = ((ListView)findViewInContent(R.id.phone_history_list));
      this.captchaLayout = ((LinearLayout)findViewInContent(R.id.captcha_layout));
      this.captchaLayout.setVisibility(View.GONE);
      this.captchaInput = ((EditText)findViewInContent(R.id.captcha_edit));
      this.captchaInput.setOnKeyListener(new PhoneBindEnterKeyListener(this));
      findViewInContent(R.id.bind_country_button).setOnClickListener(this);
      findViewInContent(R.id.close_button).setOnClickListener(this);
      findViewInContent(R.id.bind_submit_button).setOnClickListener(this);
      findViewInContent(R.id.bind_header_layout).setVisibility(View.GONE);
      this.phoneInput = ((EditText)findViewInContent(R.id.bind_phone_input));
      this.listView = ((ListView)findViewInContent(R.id.phone_history_list));
      // A prefilled phone wins and is cleared so it fills the field only once; in that case no
      // history is read and the arrow stays hidden.
      if (StringUtil.isNotEmpty(AccountGlobals.prefillPhone))
      {
        this.phoneInput.setText(AccountGlobals.prefillPhone);
        AccountGlobals.prefillPhone = "";
      }
      else
      {
        this.historyList = AccountStore.getDao().queryAccounts(null, "");
        if ((this.historyList != null) && (this.historyList.size() > 0))
        {
          this.lastPhone = this.historyList.get(0).account;
          this.phoneInput.setText(this.lastPhone);
          // One account fills the field with the arrow hidden; two show the arrow and shrink the
          // list height to two thirds, for example 300 to 200; three or more show the arrow at
          // full height.
          if (this.historyList.size() != 1)
          {
            if (this.historyList.size() == 2)
            {
              this.arrowView.setVisibility(View.VISIBLE);
              ViewGroup.LayoutParams localLayoutParams2 = this.listView.getLayoutParams();
              localLayoutParams2.height = (localLayoutParams2.height * 2 / 3);
              this.listView.setLayoutParams(localLayoutParams2);
            }
            else
            {
              this.arrowView.setVisibility(View.VISIBLE);
            }
          }
        }
      }
      this.phoneInput.setOnKeyListener(new PhoneBindEnterKeyPredicate(this));
      TaskRunner.runOnUiThread(new PhoneBindClearInputTask(this));
    }
    else if (this.layoutParams != null)
    {
      this.contentView.setLayoutParams(this.layoutParams);
    }
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
      Bundle locBundle = this.getBundleArguments();
      if (locBundle != null) {
          String pg = locBundle.getString("a2");
          StatisticsTracker.getInstance().track("dlg_bindphone", AuthLauncher.getPagePrefix()+"_sdbd", pg);
          BindStatistics.getInstance().recordInt("where", 6);
      }

      super.onViewCreated(paramView, paramBundle);
  }

  // Icon states of the account history arrow.
  static final class ArrowState
  {
    public static final int EXPANDED = 1;
    public static final int COLLAPSED = 2;
    private static final int[] VALUES = { EXPANDED, COLLAPSED };
  }
}
