package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * A tap on the module editor's header puts the cursor at the end of the content and opens the
 * keyboard.
 */
public final class HeaderClickListener implements View.OnClickListener {
    final ModuleEditFragment fragment;

    public HeaderClickListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EditText content = ModuleEditFragment.getContentInput(fragment);
        content.requestFocus();
        content.setSelection(content.getText().length());
        ToastUtil3.showKeyboard(fragment.getActivity(), content);
    }
}
