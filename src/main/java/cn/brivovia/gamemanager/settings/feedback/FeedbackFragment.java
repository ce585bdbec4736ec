/*
 * Collects feedback text and an email address and posts them to the server as request type 1901
 * through RequestSender. Text watchers keep the submit button enabled only while both fields are
 * non-empty. onClick then checks the network, a 512-character limit and the email format before it
 * shows a progress dialog and sends. This fragment is the request listener, so the success and
 * error callbacks both route to handleSubmitResult, which reads a boolean from the result bundle,
 * shows a toast and dismisses the dialog. The email is loaded from and saved to preferences under
 * "pref_key_feedback_email", so it carries over between visits.
 */
package cn.brivovia.gamemanager.settings.feedback;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.FeedbackBackListener;
import unnamed.SettingsManager;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestSender;
import unnamed.FeedbackOperation;
import unnamed.StatsTracker;
import unnamed.Logger;
import unnamed.LoadingProgressDialog;
import unnamed.ForumToastUtils;

public class FeedbackFragment extends BrivoviaBizFragment implements TextWatcher, View.OnClickListener, RequestManager.RequestListener {
    
	private EditText contentInput;
	private EditText emailInput;
	private Button submitButton;
	private SubToolBar toolBar;
	private String content;
	private String email;
	private LoadingProgressDialog progressDialog;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	    if (contentView == null) {
	        contentView = inflater.inflate(R.layout.feedback, container, false);
	        toolBar = (SubToolBar) findViewInContent(R.id.head_bar);
	        toolBar.setTitle(application.getString(R.string.user_feedback));
	        toolBar.listener = new FeedbackBackListener(this);

	        this.submitButton = (Button) findViewInContent(R.id.submit_btn);
	        this.submitButton.setOnClickListener(this);
	        
	        this.contentInput = (EditText)findViewInContent(R.id.et_content);
	        this.contentInput.addTextChangedListener(this);
	        this.emailInput = (EditText)findViewInContent(R.id.et_email);
	        // Prefills the address saved by onDestroyView on the last visit; it is empty the first
	        // time.
	        this.emailInput.setText(SettingsManager.getInstance().getPreferences().getString("pref_key_feedback_email", ""));
	        this.emailInput.addTextChangedListener(this);

	        contentInput.requestFocus();
	        // Clearing the content fires onTextChanged, because the watcher was attached above,
	        // and that disables the submit button until text is typed.
	        contentInput.setText("");
	    }
	    return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 发送反馈信息到服务器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			
		    // The offline check comes before the inputs are read, so no dialog appears and nothing
		    // is sent.
		    if(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE){
                ForumToastUtils.showToast("网络已断开,反馈提交失败");
                return;
            }

		    this.content = this.contentInput.getText().toString();
			this.email = this.emailInput.getText().toString();
			
			// Length counts chars, so 512 characters pass and 513 are rejected with a toast.
			if(this.content.length() > 512){
			    ForumToastUtils.showToast("最多可以输入512字");
			} else if ("".equals(this.email) || !ForumToastUtils.isValidEmail(this.email)) {
			    ForumToastUtils.showToast("输入的Email格式不正确");
			} else {
				// The dialog is created on the first valid submit and reused for later ones.
				if (this.progressDialog == null) {
			        this.progressDialog = new LoadingProgressDialog(getActivity());
			    }
			    this.progressDialog.setMessage("正在提交反馈...");
			    this.progressDialog.show();
			    RequestSender networkManager = RequestSender.getInstance();
			    // The content and the device model are encoded before they are sent, while the
			    // email goes in exactly as typed.
			    String encodedContent = ForumToastUtils.encode(this.content);
			    String email = this.email;
			    String encodedModel = ForumToastUtils.encode(Build.MODEL);
			    Request request = new Request(1901);
			    request.setRequestPath("/tpl/android/tclient/evolution/other/report.html");
			    request.setCacheTime(300);
			    request.setMemoryCacheEnabled(true);
			    request.put(FeedbackOperation.contentKey, encodedContent);
			    request.put(FeedbackOperation.emailKey, email);
			    request.put(FeedbackOperation.modelKey, encodedModel);
			    networkManager.sendRequest(request, this);
			}
		    
		    // Runs on every press of submit that passes the offline check, whether validation
		    // succeeded or not.
		    StatsTracker.getInstance().trackAction("");
			break;
		default:break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are re-read because the same watcher serves both inputs, and s alone does
		// not say which one changed.
		this.content = this.contentInput.getText().toString();
		this.email = this.emailInput.getText().toString();
		if (!TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(this.email)) {
			this.submitButton.setEnabled(true);
		} else{
			this.submitButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}
	
	@Override
	public void onDestroyView() {
	    // Saves whatever is in the email field when the view is torn down, so the next
	    // onCreateView prefills it.
	    SettingsManager.getInstance().getPreferences().putString("pref_key_feedback_email", this.emailInput.getText().toString());
	    InputMethodManager t = (InputMethodManager)application.getSystemService(BrivoViaClientApplication.INPUT_METHOD_SERVICE);//获取的是InputMethodManager对象
        // Hides the soft keyboard still attached to the content field's window before the view
        // goes away.
        t.hideSoftInputFromWindow(this.contentInput.getWindowToken(), 0);
	    this.contentInput.removeTextChangedListener(this);
        this.submitButton.setOnClickListener(null);
        super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	/**
	 * A null bundle or a missing key counts as failure. On success the content is cleared and the
	 * fragment leaves through onBackPressed.
	 */
	private void handleSubmitResult(Bundle bundle) {
		try {
			boolean success = false;
			if (bundle != null) {
				success = bundle.getBoolean(FeedbackOperation.submitFeedbackKey, false);
				
			}
			if (success) {
				ForumToastUtils.showToast("反馈提交成功");
				contentInput.setText("");
				onBackPressed();
			} else {
			    ForumToastUtils.showToast("");
			}
		} catch (Exception e) {
			Logger.error();
			ForumToastUtils.showToast("");
		}
		
		// Reached after success, failure or a caught exception, and it hides the dialog that
		// onClick showed.
		progressDialog.dismiss();
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		switch (request.getRequestType()) {
		// Only type 1901, the one request this fragment sends, is handled; any other type is
		// ignored.
		case 1901:
			handleSubmitResult(resultData);
			break;
		default:
			break;
	    }
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMessage) {
		switch (request.getRequestType()) {
		case 1901:
			// Errors use the same handler, so they show as failure unless the error bundle carries
			// a true success flag.
			handleSubmitResult(resultData);
			break;
		default:
			break;
		}
	}

}
