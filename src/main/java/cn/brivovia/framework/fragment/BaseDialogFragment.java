package cn.brivovia.framework.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import cn.brivovia.framework.BrivoViaClientApplication;

/** The app's dialog page: the framework's dialog page with the application at hand. */
public class BaseDialogFragment extends cn.brivovia.genericframework.ui.BaseDialogFragment {
    protected BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();

    /** The dialog's window: clear background, full width. */
    protected void initWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
