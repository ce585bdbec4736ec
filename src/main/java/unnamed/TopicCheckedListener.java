/*
 * Forwards every check change of the option box to the fragment's onOptionChecked.
 * CheckBoxToggleClickListener calls the same handler after flipping the box.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class TopicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TopicPostFragment fragment;

    public TopicCheckedListener(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TopicPostFragment.onOptionChecked(this.fragment, z);
    }
}
