/*
 * Calls the fragment's onContentChanged on every change to the watched text. The before and after
 * hooks are empty, so only onTextChanged reacts.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class TopicTextWatcher implements TextWatcher {
    final TopicPostFragment fragment;

    public TopicTextWatcher(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TopicPostFragment.onContentChanged(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
