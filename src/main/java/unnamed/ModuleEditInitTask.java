package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * Run 100 ms after the module editor is built: focus goes to the title while it is empty, else to
 * the end of the content, and the content area is fitted.
 */
public final class ModuleEditInitTask implements Runnable {
    final ModuleEditFragment fragment;

    public ModuleEditInitTask(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        EditText title = ModuleEditFragment.getTitleInput(fragment);
        EditText content = ModuleEditFragment.getContentInput(fragment);
        if (title.getText().length() == 0) {
            title.requestFocus();
        } else {
            content.requestFocus();
            content.setSelection(content.getText().length());
        }
        fragment.adjustContentHeight();
    }
}
