package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

/**
 * Toasts of the guild and star pages; the work is done by {@link GeneralUtil}.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /** A rich toast: its title, then its sub-title or content on the next line, with its icon. */
    public static void show(AnimationsToastInfo info, Activity activity) {
        if (info == null || activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(info.title)) {
            text.append(info.title);
        }
        String second = !TextUtils.isEmpty(info.subTitle) ? info.subTitle : info.content;
        if (!TextUtils.isEmpty(second)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(second);
        }
        if (info.iconRes != 0) {
            GeneralUtil.showWithIcon(text.toString(), info.iconRes);
        } else {
            GeneralUtil.showToast(text.toString());
        }
    }

    public static void showText(String text) {
        GeneralUtil.showToast(text);
    }

    public static void showTextRes(int resId) {
        GeneralUtil.showToast(resId);
    }

    public static void showToast(String text, int iconRes) {
        GeneralUtil.showWithIcon(text, iconRes);
    }
}
