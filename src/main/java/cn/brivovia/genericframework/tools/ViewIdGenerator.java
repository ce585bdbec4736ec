package cn.brivovia.genericframework.tools;

import java.util.concurrent.atomic.AtomicInteger;

/** Makes view ids for views built in code, unique and clear of the ids aapt gives (0x7fxxxxxx). */
public final class ViewIdGenerator {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private ViewIdGenerator() {
    }

    public static int generateViewId() {
        for (;;) {
            int result = sNextId.get();
            int next = result + 1;
            // aapt's ids have a non-zero high byte; stay below them.
            if (next > 0x00FFFFFF) {
                next = 1;
            }
            if (sNextId.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
