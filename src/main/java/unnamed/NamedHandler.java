/*
 * Handler bound to a given Looper, with or without a Callback, whose only addition is a name shown
 * in toString to tell handlers apart.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class NamedHandler extends Handler {
    private String name;

    public NamedHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    public NamedHandler(String name, Looper looper, Callback callback) {
        super(looper, callback);
        this.name = name;
    }

    @Override
    public final String toString() {
        return  "HandlerEx (" + name + ") {}";
    }

}
