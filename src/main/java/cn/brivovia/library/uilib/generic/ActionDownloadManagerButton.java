/*
 * Toolbar button that shows a badge with the download count. While attached, it listens for count
 * updates and for a hide-tips request, and it reads the count synchronously from the download
 * business on attach and on each update. Whether the badge may show is a static flag shared by
 * every instance; it is loaded once from preferences and written back when it changes.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.SettingsManager;

public class ActionDownloadManagerButton extends FrameLayout implements INotify {

    ImageView iconView;

    private int downloadCount;

    private TextView countView;

    /**
     * Static, so the preference is read by the first instance built in the process, and later
     * instances reuse showTips.
     */
    private static boolean initialized = true;
    private static boolean showTips = true;

    public ActionDownloadManagerButton(Context context) {
        this(context, null);
    }

    public ActionDownloadManagerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionDownloadManagerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_action_download, this, true);
        countView = (TextView) layout.findViewById(R.id.count_text_view);
        iconView = (ImageView) layout.findViewById(R.id.download_btn);
        if (initialized) {
            initialized = false;
            showTips = SettingsManager.getInstance().getPreferences().getBoolean("prefs_toolbar_download_tips_flag", true);
        }
    }

    /**
     * Hiding clears the badge and persists false. The only other registered id is a count update:
     * the badge stays hidden only if tips are off and the count did not grow; otherwise tips turn
     * back on. Example: with tips off and 3 seen, a count of 2 stays hidden, while a count of 4
     * shows 4.
     */
    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("base_biz_hide_download_num_tips")) {
            if (showTips) {
                SettingsManager.getInstance().getPreferences().putBoolean("prefs_toolbar_download_tips_flag", false);
            }
            showTips = false;
            updateBadge(0);
        } else {
            int count = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("download_biz_get_download_record").getInt("count");
            if (downloadCount >= count && !showTips) {
                updateBadge(0);
                downloadCount = count;
            } else {
                if (!showTips) {
                    SettingsManager.getInstance().getPreferences().putBoolean("prefs_toolbar_download_tips_flag", true);
                }
                showTips = true;
                downloadCount = count;
                updateBadge(downloadCount);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_num_notify", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_hide_download_num_tips", this);
        // The stored count is refreshed on every attach, so later growth is measured from this
        // value.
        downloadCount = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("download_biz_get_download_record").getInt("count");
        if (showTips) {
            updateBadge(downloadCount);
        } else {
            updateBadge(0);
        }
    }

    /**
     * Unregisters both ids that were registered on attach, so a detached button gets no updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_num_notify", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_hide_download_num_tips", this);
    }

    /**
     * Counts above 99 read 99+; a count of zero or less hides the badge.
     */
    private void updateBadge(int count) {
        if (countView != null) {
            if (count > 0) {
                if (count > 99) {
                    countView.setText("99+");
                } else {
                    countView.setText(String.valueOf(count));
                }
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }

}
