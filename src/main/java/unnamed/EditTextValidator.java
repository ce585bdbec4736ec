/*
 * Checks that an EditText holds text that is not blank after trimming; otherwise it shows a toast
 * and returns false.
 */
package unnamed;

import android.widget.EditText;

public final class EditTextValidator {
    public static boolean checkNotEmpty(EditText editText) {
        if (StringUtil.isEmpty(editText.getText().toString().trim())) {
            ToastUtil3.show(R.string.content_text_is_empty);
            return false;
        }
        return true;
    }
}
