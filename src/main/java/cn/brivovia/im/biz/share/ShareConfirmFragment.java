/*
 * Shows a dialog that confirms sharing a link card to a chat recipient, with optional extra text.
 * onActivityCreated copies the URL, title, summary, thumbnail URL, extra text, target id and
 * bizType from the arguments into fields and views. sendShare builds a JSON card from those fields
 * and sends it as a type 9 message. When the edit box holds non-blank text, it then sends that
 * text as a type 1 message, and it records statistics. hideKeyboardAndDismiss and
 * notifyTargetFragment are called by the listener and task objects created here.
 */
package cn.brivovia.im.biz.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatConstants;
import unnamed.ImageOptions;
import unnamed.Logger;
import unnamed.ShareCancelListener;
import unnamed.ShareNotifyTask;
import unnamed.ShareSendListener;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ToastUtil;

/**
 * Description: 分享确认Fragment
 */
public class ShareConfirmFragment extends BaseDialogFragment {

    /**
     * Thumbnails fall back to the default share image on failure or when empty; no loading
     * placeholder is set.
     */
    private final ImageOptions.DisplayOptions imageOptions;

    // 接收者的bizType
    private int bizType;
    // 接收者的id
    private long targetId;

    private String url;
    private String title;
    private String summary;
    private String thumbUrl;

    private EditText attachEdit;
    private TextView titleView;
    private TextView summaryView;
    private NGImageView thumbView;

    public ShareConfirmFragment() {
        ImageOptions.DisplayOptions builder = new ImageOptions.DisplayOptions();
        builder.failResId = R.drawable.im_share_thumb_default;
        builder.emptyResId = R.drawable.im_share_thumb_default;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;

        imageOptions = builder.withBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();

        View contentView = inflater.inflate(R.layout.im_share_confirm, container, false);

        titleView = (TextView) contentView.findViewById(R.id.im_share_title);
        summaryView = (TextView) contentView.findViewById(R.id.im_share_summary);
        thumbView = (NGImageView) contentView.findViewById(R.id.im_share_thumb);
        attachEdit = (EditText) contentView.findViewById(R.id.im_share_attach);

        /* 设置点击事件监听器 */
        // 取消
        contentView.findViewById(R.id.close_button).setOnClickListener(new ShareCancelListener(this));
        // 发送
        contentView.findViewById(R.id.im_share_send).setOnClickListener(new ShareSendListener(this));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        url = arguments.getString("url");
        title = arguments.getString("title");

        // An empty title hides its view, while the summary is set as given, even when null.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        summary = arguments.getString("summary");
        summaryView.setText(summary);

        thumbUrl = arguments.getString("thumb_url");
        thumbView.setImageURL(thumbUrl, imageOptions, null);

        String attachText = arguments.getString("attach_text");
        // Only non-empty extra text replaces what the edit box already holds.
        if (!TextUtils.isEmpty(attachText)) {
            attachEdit.setText(attachText);
        }

        targetId = arguments.getLong("target_id");
        bizType = arguments.getInt("biz_type");

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 隐藏键盘后关闭Fragment
     */
    public static void hideKeyboardAndDismiss(ShareConfirmFragment fragment) {
        // The keyboard is hidden with the edit box's window token before dismissing, since the
        // token belongs to a view in this dialog.
        ToastUtil.hideKeyboard(fragment.getActivity(), fragment.attachEdit.getWindowToken());
        fragment.dismiss();
    }

    /**
     * 发送分享内容
     */
    public static void sendShare(ShareConfirmFragment fragment) {
        // Missing arguments read as 0, so they stop here, the same check sendForward uses.
        if (fragment.bizType <= 0 || fragment.targetId <= 0) {
            Logger.error("bizType or targetId is invalid!");
            return;
        }

        // 转换分享的内容为json字符串
        JSONObject shareJson = fragment.buildShareJson();
        // buildShareJson returns null only when a JSONException was caught.
        if (shareJson == null) {
            // 构造分享内容出错了
            Logger.error("Invalid share content!");
            return;
        }

        // 参数都已经是正常的了，尝试发送消息
        String targetType = fragment.bizType == ChatConstants.ChatType.GroupChat.value ? "q" : "hy";
        // The card is sent before the extra text, and both use the same recipient and the
        // "client-share" tag.
        ChatController.getInstance(fragment.context).sendMessage(fragment.bizType, fragment.targetId,
                9, shareJson.toString(), "client-share");

        ToastUtil.showToastById(R.string.im_share_sent);

        String content = null; // 用类型表示是否带有文字
        // Trimming applies only to the emptiness check; the text is sent untrimmed. For example, "
        // hi " is sent as "  hi " and records "y", while "   " sends nothing and records "n".
        if (!TextUtils.isEmpty(fragment.attachEdit.getText() == null ?
                null : fragment.attachEdit.getText().toString().trim())) {
            // 有文字的情况下，发一个文本消息
            ChatController.getInstance(fragment.context).sendMessage(fragment.bizType, fragment.targetId,
                    1, fragment.attachEdit.getText().toString(), "client-share");
            content = "y";
        } else {
            content = "n";
        }

        // 统计
        String sid = "btn_conshare";
        String page = "wdhyfx_all";
        // The event records whether extra text was sent and whether the recipient is a group ("q")
        // or a user ("hy").
        StatisticsTracker.getInstance().track(sid, page, content, targetType);
    }

    /**
     * 分享需要通知转发显示对话框的Fragment
     */
    public static void notifyTargetFragment(ShareConfirmFragment fragment) {
        Fragment target = fragment.getTargetFragment();

        if (target != null) {
            TaskRunner.runOnUiThread(new ShareNotifyTask(fragment, target));
        }
    }

    /**
     * With org.json, putting a null value leaves that key out, so a missing title, summary,
     * thumbnail or URL is simply absent from the card.
     */
    private JSONObject buildShareJson() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("summary", summary);
            jsonObject.put("thumb", thumbUrl);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            jsonObject = null;
        }

        return jsonObject;
    }
}
