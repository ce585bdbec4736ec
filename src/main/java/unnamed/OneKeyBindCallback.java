/*
 * Handles the result of a one-key phone bind for its dialog fragment. The result object is cast to
 * AccountApiResponse. Nothing happens once the fragment has no activity or is detached. Otherwise
 * the loading indicator is hidden on the UI thread. A success then records statistics, shows a
 * message, finishes the bind flow with a true result and closes the activity. A failure records
 * its code and is routed by that code to a message, a bind confirmation or another bind dialog.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;

import org.json.JSONObject;

public final class OneKeyBindCallback implements OneKeyBindResultCallback {
    final PhoneBindOneKeyDialogFragment fragment;

    public OneKeyBindCallback(PhoneBindOneKeyDialogFragment phoneBindOneKeyDialogFragment) {
        this.fragment = phoneBindOneKeyDialogFragment;
    }

    @Override
    public void onResult(Object obj, Integer num) {

        AccountApiResponse result = (AccountApiResponse) obj;

        // Guards against a result that arrives after the page is gone; without this check, the
        // getActivity() and getString calls below could run with no activity.
        if (this.fragment.getActivity() != null && !this.fragment.isDetached()) {
            TaskRunner.runOnUiThread(new OneKeyBindRefreshTask(this));
            if (result.success) {
                PhoneBindOneKeyDialogFragment.showMessage(this.fragment, PhoneBindOneKeyDialogFragment.getAppContext(this.fragment).getString(R.string.account_onekey_bind_success));
                StatisticsTracker.getInstance().track("bindphonesuccess", AuthLauncher.getPageSource() + "_yjbd");
                BindStatistics.getInstance().recordAutoCompleted();
                BindStatistics.reportBizStatus("act_bind_request_result", 3, 3, result.code);
                PhoneBindOneKeyDialogFragment.finishWithResult(true, "", new JSONObject());
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().finish();
                }
            } else {
                BindStatistics.getInstance().recordInt("error_code_for_auto", result.code);
                // Code 178 shows a failure message and closes the activity, and it returns before
                // the shared report below. Code 180 shows a bind confirmation built from this
                // response. Any other code runs BindDialogLauncher on the UI thread.
                switch (result.code) {
                    case 178:
                        BindStatistics.getInstance().recordAutoCompleted();
                        PhoneBindOneKeyDialogFragment.showMessage(this.fragment, PhoneBindOneKeyDialogFragment.getAppRef(this.fragment).getString(R.string.account_onekey_bind_failed));
                        BindStatistics.reportBizStatus("act_bind_request_result", 3, 3, result.code);
                        if (this.fragment.getActivity() != null) {
                            this.fragment.getActivity().finish();
                        }
                        return;

                    case 180:
                        TaskRunner.runOnUiThread(new OneKeyBindErrorTask(this, result));

                        break;

                    default:
                        TaskRunner.runOnUiThread(new BindDialogLauncher(this));

                        break;
                }

                // The third argument adds 300 to num, so num 2 is reported as 302; code 178 never
                // reaches this line.
                BindStatistics.reportBizStatus("act_bind_request_result", 3, num.intValue() + 300, result.code);
            }
        }
    }
}
