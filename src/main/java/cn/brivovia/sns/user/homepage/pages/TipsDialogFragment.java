/*
 * A confirmation dialog whose message, OK text and cancel text come from the arguments, keeping
 * the layout's own text for any that are empty. Either button stores a result bundle and dismisses
 * the dialog.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseDialogFragment;

/**
 * 可自定制文案的提示对话框
 */
public class TipsDialogFragment extends BaseDialogFragment implements View.OnClickListener
{
	// 可自定制内容，如果为空，显示默认文案
	public static String OK_TEXT_KEY = "ok_text";
	public static String CANCEL_TEXT_KEY = "cancel_text";
	
	private View rootView;
	// 取消按钮
	private TextView cancelButton;
	// 确定按钮
	private TextView okButton;
	private TextView messageView;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	Bundle bundle = getBundleArguments();
    	// The key bundle_data carries the message string in, and the same key carries the button
    	// result out as an int.
    	String message = bundle.getString("bundle_data");
    	String okText = bundle.getString(OK_TEXT_KEY);
    	String cancelText = bundle.getString(CANCEL_TEXT_KEY);
    	    	
    	rootView = inflater.inflate(R.layout.tips_dialog, container, false);  
    	    	
    	cancelButton = (TextView) rootView.findViewById(R.id.cancel_button);
    	cancelButton.setOnClickListener(this);
    	okButton = (TextView) rootView.findViewById(R.id.ok_button);
    	okButton.setOnClickListener(this);
    	messageView = (TextView) rootView.findViewById(R.id.dialog_hint);
    	

    	// TextUtils.isEmpty treats null and "" alike, so a missing key keeps the layout's text.
    	if(!TextUtils.isEmpty(message))
    	{
    		messageView.setText(message);
    	}
    	
    	if(!TextUtils.isEmpty(okText))
    	{
    		okButton.setText(okText);
    	}
    	
    	if(!TextUtils.isEmpty(cancelText))
    	{
    		cancelButton.setText(cancelText);
    	}
    	
    	return rootView;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // OK puts 1 and cancel puts 0 under bundle_data, and setResultBundle runs before dismiss,
        // so the result is already set by the time the dialog closes.
        Bundle bundle = new Bundle();
        switch (id)
        {
            case R.id.ok_button:
                bundle.putInt("bundle_data", 1);
                break;
            case R.id.cancel_button:
                // 对应取消键
                bundle.putInt("bundle_data", 0);
                break;
            default:
                break;
        }
        setResultBundle(bundle);
        dismiss();
    }
}
