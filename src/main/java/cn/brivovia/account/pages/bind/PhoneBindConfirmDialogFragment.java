/*
 * Shows a confirmation dialog for binding a phone, reading phoneNumber, nickName and ucid from the
 * nested "args" bundle. onViewCreated formats these values into one message, highlights each
 * non-empty one and attaches click listeners to the confirm and bottom cancel buttons. Both
 * buttons are wired before super.onViewCreated runs.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AlertDialogBuilder;
import unnamed.BindStatistics;
import unnamed.PhoneBindConfirmCancelClickListener;
import unnamed.PhoneBindConfirmOkClickListener;
import unnamed.StringUtil;

public class PhoneBindConfirmDialogFragment extends PhoneBindBaseDialogFragment {
    private View cancelButton;
    private View confirmButton;
    private String phoneNumber = "";
    private int ucid;
    private String nickName = "";

    /**
     * The content view is inflated once and its layout params saved; a later call restores those
     * params on the reused view.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.fragment_account_binding_bind_phone_confirm_dlg, viewGroup, false);
            this.layoutParams = this.contentView.getLayoutParams();
        } else if (this.layoutParams != null) {
            this.contentView.setLayoutParams(this.layoutParams);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onViewCreated(View view, Bundle bundle) {
        BindStatistics.getInstance().recordInt("where", 4);
        // Missing strings become empty, so the formatted message and the emptiness checks below
        // never see null.
        if (!(getBundleArguments() == null)) {
            this.phoneNumber = getBundleArguments().getString("phoneNumber");
            this.nickName = getBundleArguments().getString("nickName");
            if (this.phoneNumber == null) {
                this.phoneNumber = "";
            }
            if (this.nickName == null) {
                this.nickName = "";
            }
            // Bundle.getInt yields 0 when "ucid" is absent.
            this.ucid = getBundleArguments().getInt("ucid");
        }
        this.confirmButton = findViewInContent(R.id.btn_ok);
        this.cancelButton = findViewInContent(R.id.btn_cancel_bottom);
        // The top close button is hidden in favor of the bottom one.
        findViewInContent(R.id.btn_cancel).setVisibility(View.GONE);
        ((TextView) findViewInContent(R.id.text_message)).setText(R.string.bind_cancel_confirm_title);
        // The message is formatted with the raw phone number and the normalized ucid and nickname,
        // then the highlight color is set before any highlight calls.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity()).setText((CharSequence) this.application.getString(R.string.bind_phone_confirm, new Object[]{this.phoneNumber, StringUtil.normalize(String.valueOf(this.ucid)), StringUtil.normalize(this.nickName)})).setHighlightColor(R.color.account_orange_text);
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            alertDialogBuilder.highlight(this.phoneNumber);
        }
        if (!TextUtils.isEmpty(StringUtil.normalize(String.valueOf(this.ucid)))) {
            alertDialogBuilder.highlight(StringUtil.normalize(String.valueOf(this.ucid)));
        }
        // The nickname is highlighted wrapped in parentheses.
        if (!TextUtils.isEmpty(StringUtil.normalize(String.valueOf(this.nickName)))) {
            alertDialogBuilder.highlight("(" + StringUtil.normalize(String.valueOf(this.nickName)) + ")");
        }
        ((TextView) findViewInContent(R.id.text_phone_bind_confirm)).setText(alertDialogBuilder.result);
        this.confirmButton.setOnClickListener(new PhoneBindConfirmCancelClickListener(this));
        this.cancelButton.setOnClickListener(new PhoneBindConfirmOkClickListener(this));
        super.onViewCreated(view, bundle);
    }

    /**
     * Arguments come from the nested "args" bundle, so the null check in onViewCreated tests that
     * inner bundle.
     */
    public Bundle getBundleArguments() {
        return super.getBundleArguments().getBundle("args");
    }
}
