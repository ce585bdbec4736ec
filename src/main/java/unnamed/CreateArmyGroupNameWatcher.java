/*
 * Caps the army-group name input at 10 characters. beforeTextChanged records where the latest edit
 * begins. afterTextChanged trims any excess from that point, writes the text back and puts the
 * cursor at the end. In every case it then refreshes the submit button state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.armygroup.CreateArmyGroupFragment;

public final class CreateArmyGroupNameWatcher
        implements TextWatcher
{
    private int changeStart;
    private boolean appending;
    final CreateArmyGroupFragment fragment;
    private String previousText;

    /**
     * 群昵称输入框监听
     */
    public CreateArmyGroupNameWatcher(CreateArmyGroupFragment fragment)
    {
        this.fragment = fragment;
        previousText = null;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        StringBuffer newString = new StringBuffer(editable.toString());
        // 输入字符最大数限制为最大为10
        if (newString.length() > 10)
        {
            // The excess is cut starting at the recorded edit start. For example, with 8
            // characters and 3 pasted at position 8 the length is 11, so delete(8, 8 + 11 − 10 =
            // 9) removes one character and leaves 10. The setText call fires this watcher again,
            // but the text is now 10 long, so that pass only refreshes the submit state.
            ToastUtil3.showToast(R.string.guild_create_army_group_name_watcher_toast);
            // 去掉多余的部分
            newString.delete(changeStart, (changeStart + editable.length()) - 10);
            // 输入框输入数据
            CreateArmyGroupFragment.getNameInput(fragment).setText(newString);
            // 设置光标位置
            CreateArmyGroupFragment.getNameInput(fragment).setSelection(newString.length());
        }
        // 刷新提交按钮状态
        CreateArmyGroupFragment.refreshSubmitState(fragment);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int changeStart, int i1, int i2)
    {
        previousText = charsequence.toString();
        // Stored so afterTextChanged knows where the latest insertion began.
        this.changeStart = changeStart;
        appending = changeStart == charsequence.length();
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int changeStart, int i1, int i2)
    {
    }
}
