package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.settings.test.TestInfoPage;

/**
 * A tap on a row of the test info page copies the row's value (an id to report) to the clipboard.
 */
public final class TestInfoClickListener implements View.OnClickListener {
    final TestInfoPage page;

    public TestInfoClickListener(TestInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        CharSequence value = ((TextView) view.findViewById(R.id.boot_reset_value)).getText();
        ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(value);
        ToastUtil3.showToast("已复制: " + value);
    }
}
