/*
 * Shows a dialog that confirms forwarding one chat message to a user or group. The constructor
 * builds one set of image options for user avatars and one for group avatars. onCreateView wires
 * listener objects to the close and send buttons. onActivityCreated reads the message, the
 * recipient's name, logo URL, bizType and target id from the arguments, and picks the avatar
 * options. sendForward checks those fields, records statistics and sends a new message built from
 * the forwarded one through ChatController; notifyTargetFragment posts a task for the fragment
 * that opened the dialog. Both static methods rely on the fields that onActivityCreated filled in.
 */
package cn.brivovia.im.biz.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.EmojiUtils;
import unnamed.ForwardCancelListener;
import unnamed.ForwardNotifyTask;
import unnamed.ForwardSendListener;
import unnamed.ImageOptions;
import unnamed.Logger;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ToastUtil;
import unnamed.UserSessions;

public class ForwardConfirmFragment extends BaseDialogFragment {

    /** 消息接收者名称 */
    private TextView nameView;
    /** 消息接收者头像 */
    private NGImageView logoView;

    /** 转发的消息内容 */
    private MessageInfo messageInfo;

    // 接收者的bizType
    private int bizType;
    // 接收者的id
    private long targetId;

    /**
     * User avatars use the default avatar for the fail, loading and empty states, RGB_565 bitmaps
     * and disk caching.
     */
    public final ImageOptions.DisplayOptions userOptions;
    public final ImageOptions.DisplayOptions groupOptions;

    public ForwardConfirmFragment() {
        // withBitmapConfig's return value is reassigned to builder, so the stored options are
        // whatever that call returns.
        ImageOptions.DisplayOptions builder = new ImageOptions.DisplayOptions();
        builder.failResId = R.drawable.im_avatar_default;
        builder.loadingResId = R.drawable.im_avatar_default;
        builder.emptyResId = R.drawable.im_avatar_default;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        builder = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType = ImageOptions.ScaleTypeCodes.inSampleInt;

        userOptions = builder;

        // A fresh instance, so the group settings cannot alter the already stored userOptions.
        builder = new ImageOptions.DisplayOptions();
        builder.failResId = R.drawable.im_group_logo_default;
        builder.loadingResId = R.drawable.im_group_logo_loading;
        builder.emptyResId = R.drawable.im_group_logo_loading;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        builder = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType = ImageOptions.ScaleTypeCodes.inSampleInt;

        groupOptions = builder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();

        View contentView = inflater.inflate(R.layout.im_forward_confirm, container, false);

        nameView = (TextView) contentView.findViewById(R.id.im_forward_name);
        logoView = (NGImageView) contentView.findViewById(R.id.im_forward_logo);

		/* 设置点击事件监听器 */
        // 取消
        contentView.findViewById(R.id.close_button).setOnClickListener(new ForwardCancelListener(this));
        // 发送
        contentView.findViewById(R.id.im_share_send).setOnClickListener(new ForwardSendListener(this));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Setting the class loader lets the Bundle unmarshal the MessageInfo Parcelable; without
        // it, getParcelable can fail to find the class.
        arguments.setClassLoader(MessageInfo.class.getClassLoader());
        messageInfo = arguments.getParcelable("message");

        /** 消息接收者名称 */
        String name = arguments.getString("name");
        nameView.setText(name);

        // 消息接收者头像url
        String logoUrl = arguments.getString("logo_url");
        bizType = arguments.getInt("biz_type");
        ImageOptions.DisplayOptions options;
        // Only the group-chat bizType gets the group options; every other value, including 0 when
        // the argument is missing, gets the user options.
        if (ChatConstants.ChatType.GroupChat.value == bizType) {
            options = groupOptions;
        } else {
            options = userOptions;
        }

        logoView.setImageURL(logoUrl, options, null);

        targetId = arguments.getLong("target_id");

        // super is called last, after all fields and views have been filled in.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 发送转发内容
     */
    public static void sendForward(ForwardConfirmFragment fragment) {
        // getInt and getLong return 0 for missing arguments, so a missing recipient stops here
        // before anything is sent.
        if (fragment.bizType <= 0 || fragment.targetId <= 0) {
            Logger.error("bizType or targetId is invalid!");
            return;
        }

        // 端上参数校验，超出长度的不让发送
        if (fragment.messageInfo == null) {
            Logger.error("the message info to forward is null!");
        } else if (fragment.getActivity() != null) {
            Resources resources = fragment.getActivity().getResources();
            int maxMsgLength = resources.getInteger(R.integer.im_message_max_length);

            // The length limit comes from an integer resource; for example, with a limit of 500, a
            // 501-character message shows a toast and returns without sending. A null message only
            // logs, and a detached fragment does nothing.
            if (fragment.messageInfo.getContent().length() > maxMsgLength) {
                ToastUtil.showToast(resources.getString(R.string.im_forward_too_long,
                        maxMsgLength));
                return;
            } else {
                // 统计
                if (fragment.messageInfo != null) {

                    // Defaults are "txt" and "hy"; a group-chat recipient changes the second one
                    // to "q". This local targetId string hides the field's name, but the send
                    // below still reads fragment.targetId.
                    String targetType = "txt"; // 默认统计为文本
                    String targetId = "hy"; // 默认发给好友
                    if (fragment.bizType == ChatConstants.ChatType.GroupChat.value) {
                        targetId = "q";
                    }

                    // Content type 1 becomes "fac" only if the text contains emoji, 3 becomes
                    // "pic" and 9 becomes "share"; any other type stays "txt".
                    switch (fragment.messageInfo.getContentType()) {
                        case 1: {

                            if (EmojiUtils.containsEmoji(fragment.context, fragment.messageInfo.getContent())) {
                                targetType = "fac";
                            }
                            break;
                        }
                        case 3: {
                            targetType = "pic";
                            break;
                        }
                        case 9: {
                            targetType = "share";
                            break;
                        }
                    }

                    StatisticsTracker.getInstance().track("btn_conforward", "imltxqy_all", targetType, targetId);
                }

                // 参数都已经是正常的了，尝试发送消息
                ChatController.getInstance(fragment.getActivity()).prepare();

                // 构造消息，通知业务层发送
                MessageInfo sendMessage = new MessageInfo();
                // The outgoing message copies only the content and content type; the recipient
                // comes from the dialog's own bizType and targetId.
                sendMessage.setContent(fragment.messageInfo.getContent());
                sendMessage.setContentType(fragment.messageInfo.getContentType());
                sendMessage.setBizType(fragment.bizType);
                sendMessage.setTargetId(fragment.targetId);

                // 构造message filed
                ((ChatDataHub.Factory) null).getInstance();
                sendMessage.setUid(UserSessions.getUid());
                // The message is marked as the user's own and timestamped with the current time in
                // milliseconds.
                sendMessage.setOwner(true);
                sendMessage.setTimestamp(System.currentTimeMillis());
                sendMessage.setFromId(1); // 目前写死为1
                ChatController.getInstance(fragment.getActivity()).sendMessage(sendMessage, null,
                        "client-forward");

                // The toast is shown as soon as sendMessage returns.
                ToastUtil.showToastById(R.string.im_share_sent);
            }
        }
    }

    /**
     * 转发需要通知转发显示对话框的Fragment
     */
    public static void notifyTargetFragment(ForwardConfirmFragment fragment) {
        // The target fragment is whatever the caller set when it showed the dialog; without one,
        // nothing is posted.
        Fragment target = fragment.getTargetFragment();

        if (target != null) {
            TaskRunner.runOnUiThread(new ForwardNotifyTask(fragment, target));
        }
    }
}
