package unnamed;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

/**
 * A rich toast over a page: the toast's title with, on the next line, the styled sub-title when
 * one is given (else the toast's own sub-title).
 */
public final class RichToastUtil {
    private RichToastUtil() {
    }

    public static void show(AnimationsToastInfo info, Activity activity, SpannableStringBuilder subTitle, View anchor) {
        if (subTitle != null && subTitle.length() > 0) {
            info.subTitle = subTitle.toString();
        }
        ToastHelper.show(info, activity);
    }
}
