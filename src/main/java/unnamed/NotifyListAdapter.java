/*
 * Binds SnsNotifyInfo items to recycled SnsNotifyItemView rows. Each row gets an avatar and name,
 * a text or audio notice, a relative creation time, and a preview chosen by publish type: the
 * first topic photo, the topic text or a share title. Rows report taps by position; the adapter
 * looks up the item and passes its photos, or the whole item, to the outer listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;
import cn.brivovia.sns.feed.notify.widget.SnsNotifyItemView;

/**
 * 通知列表适配器
 *
 */
public final class NotifyListAdapter extends BaseListAdapter<SnsNotifyInfo>
        implements SnsNotifyItemView.ItemActionListener {
    /**
     * 通知条目动作响应（照片点击）事件监听
     *
     */
    public static interface ItemActionListener {
        /**
         * 分享点击事件响应
         *
         * @param notifyInfo
         *            通知信息对象
         */
        void onShare(SnsNotifyInfo notifyInfo);

        /**
         * 图片点击事件响应
         *
         * @param photoUrls
         *            图片列表
         */
        void onPhotosClick(String[] photoUrls);
    }

    /**
     * Must be set before rows are tapped, because both click handlers call it directly.
     */
    public ItemActionListener listener;

    public NotifyListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SnsNotifyItemView notifyItemView;
        if (convertView == null) {
            // The adapter registers itself only on newly inflated rows; recycled rows already
            // carry it.
            notifyItemView = (SnsNotifyItemView) inflater.inflate(R.layout.sns_notify_item, null);
            notifyItemView.listener = this;
            convertView = notifyItemView;
        } else {
            notifyItemView = (SnsNotifyItemView) convertView;
        }
        // Refreshed on every bind because a recycled row may now show a different item, and the
        // click handlers look items up by this position.
        notifyItemView.position = position;
        SnsNotifyInfo notifyInfo = getItem(position);

        // 头像和昵称
        String avatarUrl = (notifyInfo.userInfo != null) ? notifyInfo.userInfo.getAvatar() : null;
        notifyItemView.avatarView.loadImage(avatarUrl, ImageOptionsFactory.getLoadingOptions(), null);
        String nickname = (notifyInfo.userInfo != null) ? notifyInfo.userInfo.getName() : null;
        notifyItemView.nameView.setText(nickname);

        // 通知内容
        int textType = notifyInfo.contentType;
        String notifyText = notifyInfo.text;
        // Stays 0 except for audio, which clears any left icon a recycled row still had.
        int drawableResId = 0;
        // Content type 0 shows linkified text and type 1 an audio icon. Any other value leaves the
        // recycled row's text as it was.
        if (textType == 0) {
            notifyItemView.timeView.setText(notifyText);
            CommonViewUtils.linkifyText(notifyItemView.timeView);
        } else if (textType == 1) {
            notifyItemView.timeView.setText(null);
            drawableResId = R.drawable.ic_audio;
        }

        notifyItemView.timeView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        // createTime is a numeric string passed through ToastUtil3.toMillis. A non-numeric value
        // makes parseLong throw NumberFormatException.
        String notifyCreatTime = DateTimeFormatter.formatRelativeMillis(
                ToastUtil3.toMillis(Long.parseLong(notifyInfo.createTime)), System.currentTimeMillis());
        notifyItemView.countView.setText(notifyCreatTime);

        // 执行内容
        int notifyType = notifyInfo.publishType;
        String notifyTopicText = notifyInfo.topicText;
        String[] notityTopicPhotos = notifyInfo.topicPhotos;
        // Only the first photo is previewed; a null or empty array gives null.
        String notifyPhotoUrl = (notityTopicPhotos != null && notityTopicPhotos.length > 0) ? notityTopicPhotos[0]
                : null;
        TopicShareInfo notifyShareInfo = notifyInfo.shareInfo;

        // 不同类型执行内容不同
        switch (notifyType) {
            // Types 1 and 2 show the photo when one exists, otherwise the linkified topic text.
            // The unused view is hidden and emptied so a recycled row shows no stale content.
            case 1:
            case 2:
                // 说说
                if (!TextUtils.isEmpty(notifyPhotoUrl)) {
                    notifyItemView.contentView.setVisibility(View.GONE);
                    notifyItemView.photoView.setVisibility(View.VISIBLE);
                    notifyItemView.contentView.setText(null);
                    notifyItemView.photoView
                            .loadImage(notifyPhotoUrl, SnsNotifyItemView.displayOptions, null);
                } else {
                    notifyItemView.contentView.setVisibility(View.VISIBLE);
                    notifyItemView.photoView.setVisibility(View.GONE);
                    notifyItemView.contentView.setText(notifyTopicText);
                    CommonViewUtils.linkifyText(notifyItemView.contentView);
                    // 置空
                    notifyItemView.photoView.setImageResource(R.drawable.icon_default_load_pic_useless);
                }
                break;
            // Type 3 shows the share title, or nothing when shareInfo is null.
            case 3:
                notifyItemView.contentView.setVisibility(View.VISIBLE);
                notifyItemView.photoView.setVisibility(View.GONE);
                notifyItemView.contentView.setText(notifyShareInfo == null ? null : notifyShareInfo
                        .getShareTitle());
                CommonViewUtils.linkifyText(notifyItemView.contentView);
                // 置空
                notifyItemView.photoView.setImageResource(R.drawable.icon_default_load_pic_useless);
                break;
            // Other publish types leave the content and photo views as the recycled row had them.
            default:
                break;
        }
        return convertView;
    }

    @Override
    public final void onPhotoClick(int position) {
        SnsNotifyInfo feedInfo = getItem(position);
        listener.onPhotosClick(feedInfo.topicPhotos);
    }

    @Override
    public final void onShareClick(int position) {
        SnsNotifyInfo feedInfo = getItem(position);
        listener.onShare(feedInfo);
    }
}
