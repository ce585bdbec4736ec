package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/** A tap on the editor's empty area puts the cursor at the end of the text and opens the keyboard. */
public final class RootClickListener implements View.OnClickListener {
    final ForumEditFragment fragment;

    public RootClickListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.contentEdit.requestFocus();
        fragment.contentEdit.setSelection(fragment.contentEdit.getText().length());
        ToastUtil3.showKeyboard(fragment.getActivity(), fragment.contentEdit);
    }
}
