/*
 * Base for phone-binding dialogs: a static result listener is set beforehand, and finishWithResult
 * delivers one result to it and then drops it. The cancel button reports failure with an empty
 * message and an empty JSON object.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.dialog.BaseAccountDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

import unnamed.BindStatistics;
import unnamed.PhoneBindResultListener;

public class PhoneBindBaseDialogFragment extends BaseAccountDialogFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances of the dialogs.
     */
    protected static PhoneBindResultListener callback;

    public static void setCallback(PhoneBindResultListener listener) {
        callback = listener;
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                BindStatistics.getInstance().recordCancel();
                finishWithResult(false, "", new JSONObject());
                return;
            default:
                return;
        }
    }

    /**
     * Clearing the listener after delivery makes later calls do nothing until a new listener is
     * set.
     */
    public static void finishWithResult(boolean success, String message, JSONObject result) {
        if (callback != null) {
            callback.onResult(success, message, result);
            callback = null;
        }
    }

    public static void startFragment2(String fragmentName, Bundle bundle) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentName, bundle, false, 2);
    }
}
