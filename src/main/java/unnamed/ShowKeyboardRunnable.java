/*
 * Runnable that, when run, passes the dialog's edit text to UiHelper.focusEditText. It keeps the
 * dialog only to reach that field at run time.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.view.widget.AbsEditTextDialog;

public final class ShowKeyboardRunnable implements Runnable
{
    final AbsEditTextDialog dialog;

    public ShowKeyboardRunnable(AbsEditTextDialog editTextDialog)
    {
        dialog = editTextDialog;
    }

    @Override
    public final void run()
    {
        UiHelper.focusEditText(dialog.editText);
    }
}
