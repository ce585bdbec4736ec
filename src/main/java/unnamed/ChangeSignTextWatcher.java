/*
 * Re-checks the sign length on every text change and enables or disables the toolbar's right
 * option text to match ChangeSignFragment.checkSignLength.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignTextWatcher
    implements TextWatcher
{

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The work runs in onTextChanged; afterTextChanged and beforeTextChanged are empty.
        ChangeSignFragment.getToolBar(fragment).setOptionTextEnabled(ChangeSignFragment.checkSignLength(fragment));
    }

    final ChangeSignFragment fragment;

    public ChangeSignTextWatcher(ChangeSignFragment changesignfragment)
    {
        fragment = changesignfragment;
    }
}
