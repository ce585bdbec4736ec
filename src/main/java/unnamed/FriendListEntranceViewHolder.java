/*
 * Binds one entrance row by finding its root by id, then its icon, title and unread badge, and
 * filling them according to an entrance type from 1 to 5. The icon goes through the image loader
 * when a drawable with the entry's name resolves; otherwise a rounded copy of the type's default
 * bitmap is set directly. setBadgeCount shows or hides the badge and can be called again after
 * construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * 在the find tab to hold the entrance item
 *
 */
public final class FriendListEntranceViewHolder {

    /**
     * the root view for the view holder
     */
    public View root;

    /**
     * the icon mark the entrance item
     */
    public NGImageView icon;

    /**
     * zhe title of the entrance
     */
    public TextView title;

    /**
     * badge number
     */
    public  TextView badge;

    /**
     * contructor
     * @param parent 依赖
     * @param rootId 跟节点id
     * @param type 入口类型
     */
    public FriendListEntranceViewHolder(View parent, int rootId, int type) {
        // Any type outside 1 to 5 binds nothing and leaves root, icon, title and badge null, so
        // setBadgeCount must not be called on such a holder.
        switch (type) {
            case 1:
                bindEntry(parent, rootId, R.drawable.new_friend, "new_friend", R.string.im_entry_new_friend);
                break;
            case 2:
                bindEntry(parent, rootId, R.drawable.logo_group, "logo_group", R.string.im_entry_groups);
                break;
            case 3:
                bindEntry(parent, rootId, R.drawable.logo_fans, "logo_fans", R.string.im_entry_fans);
                break;
            case 4:
                bindEntry(parent, rootId, R.drawable.logo_follow, "logo_follow", R.string.im_entry_follow);
                break;
            case 5:
                bindEntry(parent, rootId, R.drawable.public_account, "public_account", R.string.im_entry_public_account);
                break;
            default: break;
        }
    }

    private void bindEntry(View parent, int rootId, int defaultIconResId, String prefName, int labelResId) {
        // get the root
        root = parent.findViewById(rootId);

        // get the item views;
        icon = (NGImageView) root.findViewById(R.id.item_primary_image);
        title = (TextView) root.findViewById(R.id.item_primary_title);
        badge = (TextView) root.findViewById(R.id.item_unread_num);

        ImageOptions.DisplayOptions options;
        Context context = parent.getContext();
        // getIdentifier returns 0 when no drawable of that name exists in the package, which
        // selects the fallback branch.
        int resId = context.getResources().getIdentifier(prefName, "drawable", context.getPackageName());
        if (resId > 0) {
            options = ImageOptionsFactory.getRoundIconOptions(
                    R.drawable.im_avatar_default,
                    R.drawable.im_avatar_default,
                    R.drawable.im_avatar_default
            );
            options.considerExifParams = false;
            options.cacheOnDisk = true;
            icon.loadImage("drawable://" + resId, options, null);
        } else {
            // The cast requires the default icon resource to be a bitmap drawable.
            BitmapDrawable drawable = (BitmapDrawable) icon.getContext().getResources().getDrawable(defaultIconResId);
            RadiusParams.RoundedDrawable roundedDrawable = new RadiusParams.RoundedDrawable(drawable.getBitmap(), 10, 0);
            ViewTarget viewTarget = new ViewTarget(icon);
            viewTarget.setImageDrawable2(roundedDrawable);
        }

        title.setText(labelResId);
        // Starts with the badge hidden, since -1 falls in the non-positive branch.
        setBadgeCount(-1);
    }

    public final void setBadgeCount(int unreadCount) {
        // Example: 5 shows "5", 120 shows "99+", and 0 or any negative count hides the badge with
        // GONE so it takes no space.
        if (unreadCount > 0) {
            badge.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                badge.setText("99+");
            }
            else {
                badge.setText(String.valueOf(unreadCount));
            }
        }
        else {
            badge.setVisibility(View.GONE);
        }
    }
}
