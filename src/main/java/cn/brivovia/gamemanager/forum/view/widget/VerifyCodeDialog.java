/*
 * Shows a captcha picture for the key in the "captcha_key" argument, lets the user reload it by
 * tapping it, and returns the typed code as "user_enter" in the result bundle. onCreateView wires
 * the views and starts the first load. CaptchaLoader receives a VerifyCodeCallback holding this
 * dialog, and getCodeImage gives outside code the image view. An empty code shows a toast and
 * keeps the dialog open, and cancel dismisses without setting a result.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseDialogFragment;

import unnamed.CaptchaLoader;
import unnamed.ToastUtil3;
import unnamed.VerifyCodeCallback;

/**
 * Asks for the captcha of a post (argument "captcha_key"): shows its picture, which a tap loads
 * again, and gives back the code typed as "user_enter". An empty code is refused.
 */
public class VerifyCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    public View contentView;
    private ImageView codeImage;
    private EditText codeInput;
    private String captchaKey;

    /**
     * Static accessor for the private image view. It returns null until onCreateView has run.
     */
    public static ImageView getCodeImage(VerifyCodeDialog dialog) {
        return dialog.codeImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.forum_verify_code_dialog, container, false);
        // Must be read before loadCode below, which passes this key on.
        captchaKey = getBundleArguments().getString("captcha_key");
        codeImage = (ImageView) contentView.findViewById(R.id.verify_code_image);
        codeImage.setOnClickListener(this);
        codeInput = (EditText) contentView.findViewById(R.id.verify_code_input);
        contentView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        loadCode();
        return contentView;
    }

    private void loadCode() {
        CaptchaLoader.loadClientCaptcha(captchaKey, new VerifyCodeCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify_code_image) {
            // Each tap asks for a new picture with the same key.
            loadCode();
        } else if (id == R.id.btn_dialog_confirm) {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil3.showToast(R.string.forum_verify_code_wrong);
                return;
            }
            Bundle result = new Bundle();
            // The trimmed code is returned as typed; this dialog does not compare it with the
            // picture.
            result.putString("user_enter", code);
            setResultBundle(result);
            dismiss();
        } else if (id == R.id.btn_dialog_cancel) {
            dismiss();
        }
    }
}
