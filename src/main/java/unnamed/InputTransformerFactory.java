/*
 * Every factory method returns a Check; they differ only in the paired field and the message
 * resource. check runs validate and then tells the listener: onErrorCleared when the text passes,
 * onError when it fails. A message of 0 makes onError carry the text itself, and the dialog
 * variant forwards that to onInputChanged and a pass to onInputCleared.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Builds the checks of the input fields: a field may not stay empty; a linked field must hold the
 * same text as its pair (a password typed twice). A field's listener hears the error message; a
 * dialog's listener hears the text typed.
 */
public final class InputTransformerFactory {
    private InputTransformerFactory() {
    }

    public static InputValidator create(final InputValidator.TextInputListener listener) {
        return new Check(listener, null, R.string.content_text_is_empty);
    }

    public static InputValidator createLinked(TextView pair, InputValidator.TextInputListener listener) {
        return new Check(listener, pair, R.string.password_different);
    }

    public static InputValidator create(final TextInputDialog.TextInputListener listener) {
        return new Check(new InputValidator.TextInputListener() {
            @Override
            public void onError(CharSequence input) {
                listener.onInputChanged(input);
            }

            @Override
            public void onErrorCleared() {
                listener.onInputCleared();
            }
        }, null, 0);
    }

    static final class Check implements InputValidator {
        private final TextInputListener listener;
        private final TextView pair;
        private final int message;

        Check(TextInputListener listener, TextView pair, int message) {
            this.listener = listener;
            this.pair = pair;
            this.message = message;
        }

        @Override
        public boolean validate(CharSequence text) {
            // A linked check compares the two texts exactly, spaces included, and skips the blank
            // test, so two empty fields count as equal.
            if (pair != null) {
                return TextUtils.equals(text, pair.getText());
            }
            // The text is trimmed first, so "  " fails while " a " passes; null text fails.
            return text != null && text.toString().trim().length() > 0;
        }

        @Override
        public boolean check(CharSequence text) {
            boolean valid = validate(text);
            if (listener != null) {
                if (valid) {
                    listener.onErrorCleared();
                } else {
                    // The message resource is looked up on each failure through the application
                    // instance; with message 0 the typed text goes out unchanged.
                    listener.onError(message != 0 ? BrivoViaClientApplication.getInstance().getString(message) : text);
                }
            }
            return valid;
        }
    }
}
