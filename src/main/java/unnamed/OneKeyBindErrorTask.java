/*
 * UI-thread task for bind error code 180; it asks the fragment to show a bind confirmation built
 * from the failed response it holds.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;

final class OneKeyBindErrorTask implements Runnable {

    final OneKeyBindCallback parent;
    final AccountApiResponse response;

    OneKeyBindErrorTask(OneKeyBindCallback parent, AccountApiResponse apiResponse) {
        this.parent = parent;
        this.response = apiResponse;
    }
    @Override
    public void run() {
        PhoneBindOneKeyDialogFragment.showBindConfirm(this.parent.fragment, this.response);
    }
}
