package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Builds the checks of the input fields: a field may not stay empty; a linked field must hold the
 * same text as its pair (a password typed twice).
 */
public final class InputTransformerFactory {
    private InputTransformerFactory() {
    }

    public static InputValidator create(final InputValidator.TextInputListener listener) {
        return new Check(listener, null);
    }

    public static InputValidator createLinked(TextView pair, InputValidator.TextInputListener listener) {
        return new Check(listener, pair);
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
        }, null);
    }

    static final class Check implements InputValidator {
        private final TextInputListener listener;
        private final TextView pair;

        Check(TextInputListener listener, TextView pair) {
            this.listener = listener;
            this.pair = pair;
        }

        @Override
        public boolean validate(CharSequence text) {
            if (pair != null) {
                return TextUtils.equals(text, pair.getText());
            }
            return text != null && text.toString().trim().length() > 0;
        }

        @Override
        public boolean check(CharSequence text) {
            boolean valid = validate(text);
            if (listener != null) {
                if (valid) {
                    listener.onErrorCleared();
                } else {
                    listener.onError(text);
                }
            }
            return valid;
        }
    }
}
