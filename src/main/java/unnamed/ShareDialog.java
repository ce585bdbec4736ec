/*
 * Shows a grid of share channels and hands the chosen one to a ShareHandler. It works on its own
 * copy of the share parameters. In onCreate it builds the channel list either from channelKeys or
 * from the configured "list" plus built-in entries. It then installs a ShareItemClickListener,
 * which creates the handler, stores it here and starts the share with this dialog as callback.
 * Because the dialog is that callback, a later onComplete re-runs share on the most recently
 * created handler.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public final class ShareDialog extends Dialog implements View.OnClickListener, ShareCallback {
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown. Null or empty
     * selects the default list.
     */
    public ArrayList<String> channelKeys;
    private GridView gridView;
    /**
     * Set by ShareItemClickListener on each tap and reused by onComplete.
     */
    ShareHandler shareHandler;
    ShareParameter shareParameter;

    @Override
    public final void onComplete(Object obj) {
        if (shareHandler != null) {
            ShareHandler shareHandler = this.shareHandler;
            shareHandler.share(this);
        }
    }

    @Override
    public final void onFailed(Object obj) {
    }

    public ShareDialog(Context context, ShareParameter shareParameter) {
        super(context);
        // ShareItemClickListener later passes the owner activity to the factory, so with a
        // non-Activity context it stays unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cloning keeps the handler's later puts (defaults, short URLs, thumbnail) off the
        // caller's object. If cloning is refused, the caller's object is shared instead.
        try {
            this.shareParameter = (ShareParameter) shareParameter.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            Logger.debug("Share# clone not support", new Object[0]);
            this.shareParameter = shareParameter;
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_widget);
        this.gridView = (GridView) findViewById(R.id.gridView);
        GridView gridView = this.gridView;
        Context context = getContext();
        // i is 1 when channelKeys has at least one entry, which selects the explicit list.
        int i = (this.channelKeys != null ? this.channelKeys.size() : 0) > 0 ? 1 : 0;
        ArrayList<ShareChannel> arrayList = new ArrayList<>();
        if (i != 0) {
            fillChannels(arrayList, this.channelKeys);
        } else {
            // No explicit channels: use the configured list plus the built-in ones
            ArrayList<String> parseStringList = ShareUtils.parseStringList((JSONArray) ShareParameter.getValueFromFlexParams("list"));
            // Example: a configured list [wechat, qq] becomes [internal_im, feed, wechat, qq, sms,
            // more]. The two built-ins are inserted at the front in that order, and the others are
            // appended at the end.
            parseStringList.add(0, "internal_im");
            parseStringList.add(1, "feed");
            parseStringList.add("sms");
            parseStringList.add("more");
            fillChannels(arrayList, parseStringList);
        }
        gridView.setAdapter(new ShareChannelAdapter(context, arrayList));
        this.gridView.setOnItemClickListener(new ShareItemClickListener(this));
        // Only the cancel button is wired to onClick, which dismisses the dialog for it.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends one ShareChannel per key, in input order, all with MODE_DEFAULT. Third-party keys
     * match ignoring case, while the built-in keys must match exactly. A null or empty key list
     * adds nothing.
     */
    private static void fillChannels(ArrayList<ShareChannel> arrayList, ArrayList<String> arrayList2) {
        if (!(arrayList2 == null || arrayList2.size() == 0)) {
            Iterator<String> it = arrayList2.iterator();
            while (it.hasNext()) {
                String str = it.next();
                ShareChannel shareChannel;
                if ("wechat_timeline".equalsIgnoreCase(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_timeline), R.drawable.channel_btn_pyq, "wechat_timeline", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("wechat".equalsIgnoreCase(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_wechat), R.drawable.channel_btn_wxhy, "wechat", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("sina".equalsIgnoreCase(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_sina), R.drawable.channel_btn_xlwb, "sina", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("qqweibo".equalsIgnoreCase(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_tencentweibo), R.drawable.channel_btn_txwb, "qqweibo", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("qzone".equalsIgnoreCase(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_qzone), R.drawable.channel_btn_qqkj, "qzone", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("qq".equalsIgnoreCase(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_qq), R.drawable.channel_btn_qq, "qq", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("internal_im".equals(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_im), R.drawable.channel_btn_im, "internal_im", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("feed".equals(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_feed), R.drawable.channel_btn_feed, "feed", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("sms".equals(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_sms), R.drawable.channel_btn_dx, "sms", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else if ("more".equals(str)) {
                    shareChannel = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.share_channel_more), R.drawable.channel_btn_more, "more", ShareChannel.ChannelMode.MODE_DEFAULT);
                } else {
                    shareChannel = null;
                }
                arrayList.add(shareChannel);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                return;
            default:
                return;
        }
    }
}
