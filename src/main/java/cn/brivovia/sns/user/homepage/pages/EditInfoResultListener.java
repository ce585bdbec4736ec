package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import unnamed.EditInfoClickListener;

/**
 * The result of the info editor opened from the home page: the edited home page info replaces the
 * one shown.
 */
public final class EditInfoResultListener extends IResultListener {
    final EditInfoClickListener listener;

    public EditInfoResultListener(EditInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle resultData) {
        this.listener.fragment.takeEditResult(resultData);
    }
}
