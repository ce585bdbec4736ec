/*
 * Each public constructor reads the captcha layout from its own page type, so callback can build a
 * captcha helper for either form. On success, ucid is read from the response data and the matching
 * success page is started. On failure, the code and the isCheckCaptcha flag decide between showing
 * the captcha and a toast.
 */
package unnamed;

import android.os.Bundle;

import android.widget.LinearLayout;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountUcidRegisterFragment;
import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidRegisterSuccDialogPage;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.account.pages.AccountUcidRegisterSuccFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the registration response of the register page or its dialog form. The password is kept
 * only to pass it on to the success page.
 */
public final class RegisterCallback implements AsyncRequestListener {
    /**
     * Held as the common base type, so the success branch can tell the dialog form apart with
     * instanceof.
     */
    final BaseFragmentWrapper fragment;
    final LinearLayout captchaLayout;
    final LoadingDialog request;
    final String password;

    public RegisterCallback(AccountUcidRegisterFragment fragment, LoadingDialog request, String password) {
        this(fragment, AccountUcidRegisterFragment.getCaptchaLayout(fragment), request, password);
    }

    public RegisterCallback(AccountUcidRegisterDialogPage page, LoadingDialog request, String password) {
        this(page, AccountUcidRegisterDialogPage.getCaptchaLayout(page), request, password);
    }

    /**
     * Shared constructor; the public ones differ only in which page's getCaptchaLayout they call.
     */
    private RegisterCallback(BaseFragmentWrapper fragment, LinearLayout captchaLayout, LoadingDialog request, String password) {
        this.fragment = fragment;
        this.captchaLayout = captchaLayout;
        this.request = request;
        this.password = password;
    }

    @Override
    public void callback(Object response, Object obj) {
        AccountApiResponse apiResponse = (AccountApiResponse) response;
        // When data is absent or not a JSONObject, dataObject stays null and isCheckCaptcha keeps
        // its default of 0.
        Object data = apiResponse.data;
        JSONObject dataObject = null;
        if (data instanceof JSONObject) {
            dataObject = (JSONObject) data;
        }

        int isCheckCaptcha = 0;
        if (dataObject != null) {
            isCheckCaptcha = dataObject.optInt("isCheckCaptcha", 0);
        }

        boolean success = apiResponse.success;
        if (success) {
            // Unlike the check above, this cast assumes that a successful response carries a
            // JSONObject in data.
            String string = ((JSONObject) apiResponse.data).optString("ucid");
            JSONObject jobj = new JSONObject();
            // A JSONException from put is ignored, and the args keep whatever had been written
            // before it.
            try {
                jobj.put("ucid", string);
                jobj.put("password", password);
            } catch (JSONException e) {
            }
            // The success page receives ucid and password as a JSON string in FragmentArgs.data,
            // stored under the "fragment_args" key; the dialog's success card (the register
            // dialog's) under "args", as the dialog pages pass theirs.
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = jobj.toString();
            Bundle bundle = new Bundle();
            // The dialog form starts its success page through the framework environment, and the
            // full page starts it through the fragment itself.
            if (fragment instanceof AccountUcidRegisterDialogPage) {
                bundle.putParcelable("args", fragmentArgs);
                FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidRegisterSuccDialogPage.class.getName(), bundle, false, 2);
            } else {
                bundle.putParcelable("fragment_args", fragmentArgs);
                fragment.startFragment(AccountUcidRegisterSuccFragment.class, bundle);
            }
            StatisticsTracker.getInstance().track("signupsuccess", "all_all", string, "zh");
        } else {
            // The captcha key is the session id and the device id joined by an underscore. For
            // example, session s1 and device d9 give s1_d9; no phone number is involved.
            String phoneNum = SessionHelper.getSessionId() + "_" + DeviceUtil.getDeviceId2(BrivoViaClientApplication.getInstance());
            CaptchaGarnisher registerTask = new CaptchaGarnisher(captchaLayout, phoneNum, LoginType.Reg);

            int i = apiResponse.code;
            // Code 13 or 12, or isCheckCaptcha 1 with any code, shows the captcha on the UI
            // thread. Codes 13 and 12 also show a toast, while the flag alone shows none. Code 101
            // without the flag shows a wrong-password toast, and any other code shows the server
            // message.
            if (i == 13 || i == 12 || isCheckCaptcha == 1) {
                TaskRunner.runOnUiThread(new RegisterRetryTask(this, registerTask));
                if (apiResponse.code == 13) {
                    ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
                } else {
                    if (apiResponse.code == 12) {
                        ToastUtil.show("验证码输入错误！", ToastUtil.ToastType.ERROR);
                    }
                }
            } else if (apiResponse.code == 101) {
                ToastUtil.show("密码错误，请重新输入", ToastUtil.ToastType.ERROR);
            } else {
                ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
            }
        }
    }

    @Override
    public void willRequest() {
        UiHelper.showDialogSafely(request);
    }

    /**
     * willRequest shows the loading dialog and willCallback dismisses it; callback itself never
     * touches the dialog.
     */
    @Override
    public void willCallback() {
        UiHelper.dismissDialogSafely(request);
    }
}
