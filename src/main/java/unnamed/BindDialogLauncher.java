/*
 * Builds the argument bundle for the phone-bind dialog and asks the one-key bind fragment to start
 * PhoneBindDialogFragment with it. The title comes from the bind button's string resource, read
 * through the owner's fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;

final class BindDialogLauncher implements Runnable {
    final OneKeyBindCallback owner;

    BindDialogLauncher(OneKeyBindCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Bundle args = new Bundle();
        args.putString("a2", "yjsb");
        args.putString("title", PhoneBindOneKeyDialogFragment.getAppField(this.owner.fragment).getString(R.string.account_phone_bind_button));
        args.putInt("type", 3);
        Bundle extras = new Bundle();
        // startFragment2 receives the inner bundle nested under the "args" key of an outer extras
        // bundle, not the inner bundle itself.
        extras.putBundle("args", args);
        PhoneBindOneKeyDialogFragment.startFragment2(PhoneBindDialogFragment.class.getName(), extras);
    }
}
