package unnamed;

import android.widget.CheckBox;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Selecting a message in a list's selection mode: the message keeps the state, the check box
 * shows it.
 */
final class SelectionToggle {
    private SelectionToggle() {
    }

    static void toggle(ChatMessage message, CheckBox checkBox, boolean fromCheckBox) {
        boolean selected = fromCheckBox ? checkBox.isChecked() : !message.isMultiSelectState();
        message.setMultiSelectState(selected);
        checkBox.setChecked(selected);
    }
}
