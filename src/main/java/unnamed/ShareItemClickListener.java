/*
 * Handles a tap on the share grid. It creates the channel's handler through ShareChannelFactory
 * with the dialog's owner activity, and stores it on the dialog so onComplete can reuse it. It
 * then starts the share with the dialog as callback and records a statistics event. The dialog
 * closes only when share returns true.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.StatInfo;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ShareChannel channel = ((ShareChannelAdapter) adapterView.getAdapter()).getChannel(i);
        String str = channel.channelKey;
        dialog.shareHandler = ShareChannelFactory.create(dialog.getOwnerActivity(), dialog.shareParameter, str, channel.channelMode);
        boolean shared = dialog.shareHandler.share(dialog);
        String str2 = "all_fxqdtc-" + dialog.shareHandler.getChannelTag();
        if ("self".equals(dialog.shareParameter.getString("from"))) {
            str2 = "all_fxqdtc-" + dialog.shareHandler.getChannelTag();
        }
        // Example: "from" equal to "activity" with tag "qq" gives "hd_fxqdtc_qq"; any other value
        // keeps "all_fxqdtc-qq".
        if ("activity".equals(dialog.shareParameter.getString("from"))) {
            str2 = "hd_fxqdtc_" + dialog.shareHandler.getChannelTag();
        }
        StatInfo statInfo = dialog.shareParameter.getStatInfo();
        String str3 = "";
        String statArg;
        // Without StatInfo, both extra event arguments are empty strings.
        if (statInfo == null) {
            statArg = str3;
        } else {
            statArg = statInfo.a2;
        }
        if (statInfo != null) {
            str3 = statInfo.a3;
        }
        StatisticsTracker.getInstance().recordEvent("btn_sharechannel", str2, statArg, str3);
        if (shared) {
            dialog.dismiss();
        }
    }
}
