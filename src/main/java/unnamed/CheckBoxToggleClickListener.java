/*
 * Lets a click on another view flip the fragment's option check box and report the new state, so
 * that click acts like a tap on the box itself.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class CheckBoxToggleClickListener implements View.OnClickListener {
    final TopicPostFragment fragment;

    public CheckBoxToggleClickListener(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void onClick(View view) {
        TopicPostFragment.getOptionCheckBox(this.fragment).setChecked(!TopicPostFragment.getOptionCheckBox(this.fragment).isChecked());
        // The state is read again after the flip, so onOptionChecked gets the value now shown.
        TopicPostFragment.onOptionChecked(this.fragment, TopicPostFragment.getOptionCheckBox(this.fragment).isChecked());
    }
}
