/*
 * Keeps the add-tag input in shape as the user types. Trailing spaces are trimmed, text wider than
 * AddTagFragment.maxLength is truncated, and the confirm button is enabled only while the field
 * holds text. Each rewrite calls setText on the same field, which fires this watcher again, so the
 * second pass must find nothing left to change.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import cn.brivovia.sns.user.homepage.pages.AddTagFragment;

/**
 * 添加标签的文本监听器
 */
public final class AddTagTextWatcher implements TextWatcher
{

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String s = editable.toString();
        // A trailing space triggers trim, which also strips leading spaces. For example, "cat "
        // becomes "cat" and the cursor moves to the end.
        if(s.endsWith(" "))
        {
            s = s.trim();
            AddTagFragment.getTagEdit(fragment).setText(s);
            Editable editable1 = AddTagFragment.getTagEdit(fragment).getText();
            if(editable1.length() > 0)
                Selection.setSelection(editable1, editable1.length());
        }
        // The limit is checked against AppUtils.getStringWidth on the possibly trimmed text, not
        // against its char count.
        int i = AppUtils.getStringWidth(s);
        if(i > AddTagFragment.maxLength)
        {
            s = AddTagFragment.truncate(s);
            AddTagFragment.getTagEdit(fragment).setText(s);
            Editable editable2 = AddTagFragment.getTagEdit(fragment).getText();
            if(editable2.length() > 0)
                Selection.setSelection(editable2, editable2.length());
        }
        // This reads the field's current text, after any rewrite above.
        if(AddTagFragment.getTagEdit(fragment).getText().length() == 0)
            AddTagFragment.getConfirmButton(fragment).setEnabled(false);
        else
            AddTagFragment.getConfirmButton(fragment).setEnabled(true);
    }

    final AddTagFragment fragment;

    public AddTagTextWatcher(AddTagFragment addtagfragment)
    {
        fragment = addtagfragment;
    }
}
