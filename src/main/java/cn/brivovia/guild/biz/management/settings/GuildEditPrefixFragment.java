/*
 * Guild prefix editor: prefills the input from the "prefix" argument with a 5-character limit. On
 * OK it removes leading spaces, writes the text back with the cursor placed after the trimmed
 * text, and posts a `GuildPrefixSubmitListener` event built from this fragment and the resulting
 * prefix. `showError` toasts a server message when one is present.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.EventCenter;
import unnamed.GuildPrefixSubmitListener;

/**
 * 设置公会前缀
 */
public class GuildEditPrefixFragment extends GuildFragmentWrapper {
    private ClearEditText prefixInput;

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_guild_edit_prefix;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Button) contentView.findViewById(R.id.btn_ok)).setOnClickListener(this);
        toolBar.setTitle(application.getString(R.string.guild_guild_edit_prefix_title));

        prefixInput = (ClearEditText) contentView.findViewById(R.id.input_prefix);
        prefixInput.setHint(R.string.guild_guild_edit_prefix_hint);
        prefixInput.setMaxLength(5);

        Bundle bundle = getBundleArguments();
        String prefix = bundle.getString("prefix");

        prefixInput.setText(prefix);
    }

    @Override
    public void onClick(View v) {
        // The wrapper's own click handling runs before the OK branch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                String text = prefixInput.getText().toString();
                int length = text.length();
                int count = 0;
                // Leading spaces are stripped one at a time, counting them. For "  ab" two are
                // removed, giving "ab" with count 2 of length 4. For "   " all three go, count
                // equals length, and the text becomes empty. Spaces after the first other
                // character are kept.
                for (int i = 0; i < length; i++) {
                    if (text.startsWith(" ")) {
                        text = text.substring(1, text.length());
                        count++;
                    } else
                        break;
                }
                if (count == length) {
                    prefixInput.setText(text.trim());
                } else {
                    prefixInput.setText(text);
                }
                // The cursor goes to the end of the trimmed text; for "ab  " that is position 2.
                prefixInput.setSelection(text.trim().length());
                String prefix = prefixInput.getText().toString();
                // The submitted prefix is read back from the input, so it is exactly what the user
                // now sees.
                EventCenter.getInstance().post(new GuildPrefixSubmitListener(this, prefix));
                break;
        }
    }

    /** The server's message; nothing when there is none. */
    public static void showError(String message) {
        // Null and empty messages are both skipped.
        if (!android.text.TextUtils.isEmpty(message)) {
            unnamed.ToastUtil3.showToast(message);
        }
    }
}
