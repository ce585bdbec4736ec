/*
 * Handles the reply to a level name update. Code 2000000 writes the new name into the level's text
 * view and logs a statistics line. Any other code, or a request error, shows a failure toast when
 * a message is present.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class LevelNameRequestCallback implements RequestManager.RequestListener {
    final GroupSetMemberLevelNamesFragment fragment;
    final TextView display;
    final String text;

    public LevelNameRequestCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment, TextView textView, String str) {
        this.fragment = groupSetMemberLevelNamesFragment;
        this.display = textView;
        this.text = str;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle.getLong("code") == 2000000) {
            // The label changes only here, after the reply, so a failed update leaves the old name
            // on screen.
            this.display.setText(this.text);
            StatisticsTracker.getInstance().addStatLine("setgrpmbrlvlsuccess`imqgl_all``");
            return;
        }
        String string = bundle.getString("msg");
        // A missing or empty msg shows nothing at all.
        if (!TextUtils.isEmpty(string)) {
            ToastUtil3.showToastWithIcon(string, R.drawable.icon_toast_fail);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        // The error code and message code are not used here; only the text decides whether a toast
        // appears.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil3.showToastWithIcon(errorMsg, R.drawable.icon_toast_fail);
        }
    }
}
