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

/**
 * Dialog that confirms forwarding an existing message to a user or a group.
 */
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

    public final ImageOptions.DisplayOptions userOptions;
    public final ImageOptions.DisplayOptions groupOptions;

    /**
     * Two option sets are built per instance. User avatars use one placeholder for fail, loading
     * and empty. Group logos use a separate fail image. RGB_565 uses 2 bytes per pixel instead of
     * 4.
     */
    public ForwardConfirmFragment() {
        ImageOptions.DisplayOptions builder = new ImageOptions.DisplayOptions();
        builder.failResId = 2130838745;
        builder.loadingResId = 2130838745;
        builder.emptyResId = 2130838745;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        builder = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType = ImageOptions.ImageScaleType2.inSampleInt;

        userOptions = builder;

        builder = new ImageOptions.DisplayOptions();
        builder.failResId = 2130838278;
        builder.loadingResId = 2130837836;
        builder.emptyResId = 2130837836;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        builder = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType = ImageOptions.ImageScaleType2.inSampleInt;

        groupOptions = builder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();

        View contentView = inflater.inflate(2130903380, container, false);

        nameView = (TextView) contentView.findViewById(2131427360);
        logoView = (NGImageView) contentView.findViewById(2131428584);

		/* 设置点击事件监听器 */
        // 取消
        contentView.findViewById(2131427482).setOnClickListener(new ForwardCancelListener(this));
        // 发送
        contentView.findViewById(2131427330).setOnClickListener(new ForwardSendListener(this));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The class loader must be set before getParcelable, or the Bundle cannot unmarshal
        // MessageInfo.
        arguments.setClassLoader(MessageInfo.class.getClassLoader());
        messageInfo = arguments.getParcelable("message");

        /** 消息接收者名称 */
        String name = arguments.getString("name");
        nameView.setText(name);

        // 消息接收者头像url
        String logoUrl = arguments.getString("logo_url");
        bizType = arguments.getInt("biz_type");
        ImageOptions.DisplayOptions options;
        // Only the group chat type gets the group placeholders; every other bizType uses the user
        // ones.
        if (ChatConstants.ChatType.GroupChat.value == bizType) {
            options = groupOptions;
        } else {
            options = userOptions;
        }

        logoView.setImageURL(logoUrl, options, null);

        targetId = arguments.getLong("target_id");

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 发送转发内容
     */
    public static void sendForward(ForwardConfirmFragment fragment) {
        // A missing argument reads as 0, so a non-positive bizType or targetId only logs and sends
        // nothing.
        if (fragment.bizType <= 0 || fragment.targetId <= 0) {
            Logger.error("bizType or targetId is invalid!");
            return;
        }

        // 端上参数校验，超出长度的不让发送
        if (fragment.messageInfo == null) {
            Logger.error("the message info to forward is null!");
        } else if (fragment.getActivity() != null) {
            Resources resources = fragment.getActivity().getResources();
            int maxMsgLength = resources.getInteger(2131492865);

            // Length is counted in UTF-16 chars. Content longer than the configured maximum shows
            // the limit in a toast and is not sent.
            if (fragment.messageInfo.getContent().length() > maxMsgLength) {
                ToastUtil.showToast(resources.getString(2131560472,
                        maxMsgLength));
                return;
            } else {
                // 统计
                if (fragment.messageInfo != null) {

                    // Stats codes default to text and friend. Group targets give "q". Content type
                    // 1 with emoji gives "fac", 3 gives "pic" and 9 gives "share"; other types
                    // stay "txt". The local targetId here is a stats code, not the receiver id;
                    // sending below uses fragment.targetId.
                    String targetType = "txt"; // 默认统计为文本
                    String targetId = "hy"; // 默认发给好友
                    if (fragment.bizType == ChatConstants.ChatType.GroupChat.value) {
                        targetId = "q";
                    }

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
                // A fresh message is built. Only content, content type, bizType and target are
                // taken from the original; uid, owner, timestamp and fromId are set new.
                sendMessage.setContent(fragment.messageInfo.getContent());
                sendMessage.setContentType(fragment.messageInfo.getContentType());
                sendMessage.setBizType(fragment.bizType);
                sendMessage.setTargetId(fragment.targetId);

                // 构造message filed
                ((ChatDataHub.Factory) null).getInstance();
                sendMessage.setUid(UserSessions.getUid());
                sendMessage.setOwner(true);
                sendMessage.setTimestamp(System.currentTimeMillis());
                sendMessage.setFromId(1); // 目前写死为1
                ChatController.getInstance(fragment.getActivity()).sendMessage(sendMessage, null,
                        "client-forward");

                // The toast appears as soon as the message is handed to ChatController, not on a
                // delivery result, because no callback is passed.
                ToastUtil.showToastById(2131559954);
            }
        }
    }

    /**
     * 转发需要通知转发显示对话框的Fragment
     */
    public static void notifyTargetFragment(ForwardConfirmFragment fragment) {
        Fragment target = fragment.getTargetFragment();

        // Only a dialog opened with a target fragment notifies anyone; the notification is posted
        // rather than run inline.
        if (target != null) {
            TaskRunner.runOnUiThread(new ForwardNotifyTask(fragment, target));
        }
    }
}
