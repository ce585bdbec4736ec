/*
 * Shows an animated toast that carries only the given title, attached to the fragment's current
 * activity. As a Runnable, its caller chooses the thread.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

public final class ToastRunnable implements Runnable {
    final PhoneBindOneKeyDialogFragment fragment;
    final String title;

    public ToastRunnable(PhoneBindOneKeyDialogFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public final void run() {
        AnimationsToastInfo info = new AnimationsToastInfo();
        info.title = this.title;
        ToastHelper.show(info, this.fragment.getActivity());
    }
}
