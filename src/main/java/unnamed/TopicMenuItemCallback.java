package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

final class TopicMenuItemCallback implements DialogFactory.Callback {
    final TopicMenuClickListener parent;
    final View view;

    TopicMenuItemCallback(TopicMenuClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onSelected() {
        // Only the confirm button acts: it deletes the draft, resets the input helper, hides the keyboard
        // and leaves the page. Any other button does nothing.
        switch (this.view.getId()) {
            case R.id.dialog_btn_right:
                TopicDraftPublisher.getInstance();
                TopicDraftPublisher.deleteDraft();
                TopicPostFragment.getInputHelper(this.parent.fragment).reset();
                this.parent.fragment.hideKeyboard();
                this.parent.fragment.exit();
                return;
            default:
                return;
        }
    }
}
