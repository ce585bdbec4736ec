package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.sns.user.info.UserProfileFillFragment;

/**
 * The profile page's name field: the save button is enabled only with a name that is not blank.
 */
public final class NameTextWatcher implements TextWatcher {
    final UserProfileFillFragment fragment;

    public NameTextWatcher(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UserProfileFillFragment.updateNameValid(fragment);
        UserProfileFillFragment.updateSaveButton(fragment);
    }
}
