package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

/**
 * Toasts of the guild and star pages; the work is done by {@link ToastUtil3}.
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
            ToastUtil3.showWithIcon(text.toString(), info.iconRes);
        } else {
            ToastUtil3.showToast(text.toString());
        }
    }

    public static void showText(String text) {
        ToastUtil3.showToast(text);
    }

    public static void showTextRes(int resId) {
        ToastUtil3.showToast(resId);
    }

    public static void showToast(String text, int iconRes) {
        ToastUtil3.showWithIcon(text, iconRes);
    }
}
