package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * The answer of an edit-text dialog: which button closed it (BUTTON_ID_1 confirm, BUTTON_ID_2
 * cancel) and the dialog's result ("content": the text typed).
 */
public abstract class IDialogPopListener extends IResultListener {
    public static final int BUTTON_ID_1 = 1;
    public static final int BUTTON_ID_2 = 2;
    public static final String KEY_BUTTON_ID = "button_id";

    public abstract void onDialogPopClicked(int buttonId, Bundle data);

    @Override
    public void onResult(Bundle bundle) {
        onDialogPopClicked(bundle.getInt(KEY_BUTTON_ID, BUTTON_ID_2), bundle);
    }
}
