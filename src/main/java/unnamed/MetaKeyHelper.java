/*
 * Answers modifier-key questions about a KeyEvent through one implementation, chosen once in the
 * static initializer. On Honeycomb and later, impl is the Api11 variant, which delegates to
 * KeyEvent's own meta-state methods and really starts tracking. Otherwise impl is the basic
 * variant, which works on the bits itself and ignores tracking. The three public static methods
 * pass the event, or its meta state, to impl.
 */
package unnamed;

import android.os.Build;
import android.view.KeyEvent;

public final class MetaKeyHelper {
    static MetaKeyHelperImpl impl;

    static final class MetaKeyHelperApi11 extends MetaKeyHelperTracking {
        @Override
        public final int normalizeMetaState(int metaState) {
            return KeyEvent.normalizeMetaState(metaState);
        }

        @Override
        public final boolean hasMetaModifier(int metaState) {
            return KeyEvent.metaStateHasModifiers(metaState, 1);
        }

        @Override
        public final boolean hasNoMetaModifiers(int metaState) {
            return KeyEvent.metaStateHasNoModifiers(metaState);
        }
    }

    static class MetaKeyHelperBasic implements MetaKeyHelperImpl {
        /**
         * With the arguments used below, (1, 64, 128) clears bits 64 and 128, while (2, 16, 32)
         * matches neither branch and returns the state unchanged. If both the modifiers value and
         * the side bits have bit 1 set, it throws IllegalArgumentException.
         */
        private static int clearMetaModifiers(int state, int modifiers, int leftBit, int rightBit) {
            boolean setLeftRight = true;
            boolean setBoth = (modifiers & 1) != 0;
            if (((leftBit | rightBit) & 1) == 0) {
                setLeftRight = false;
            }
            if (setBoth) {
                if (setLeftRight) {
                    throw new IllegalArgumentException("bad arguments");
                }
                state &= (leftBit | rightBit) ^ -1;
            } else if (setLeftRight) {
                state &= modifiers ^ -1;
            }
            return state;
        }

        /**
         * Folds the side bits into the combined bits and drops bit 8. For example, 64 becomes 65,
         * 16 becomes 18, and 8 becomes 0.
         */
        public int normalizeMetaState(int metaState) {
            if ((metaState & 192) != 0) {
                metaState |= 1;
            }
            if ((metaState & 48) != 0) {
                metaState |= 2;
            }
            return metaState & 247;
        }

        @Override
        public boolean hasMetaModifier(int metaState) {
            // Returns true only when 1 is the single bit left. For example, 64 normalizes to 65
            // and becomes 1 after clearing, so the result is true; 3 stays 3 and 16 ends as 18, so
            // both give false.
            return clearMetaModifiers(clearMetaModifiers(normalizeMetaState(metaState) & 247, 1, 64, 128), 2, 16, 32) == 1;
        }

        @Override
        public boolean hasNoMetaModifiers(int metaState) {
            return (normalizeMetaState(metaState) & 247) == 0;
        }

        @Override
        public void startTracking(KeyEvent event) {
        }
    }

    static class MetaKeyHelperTracking extends MetaKeyHelperBasic {
        @Override
        public final void startTracking(KeyEvent event) {
            event.startTracking();
        }
    }

    interface MetaKeyHelperImpl {
        boolean hasMetaModifier(int i);

        boolean hasNoMetaModifiers(int i);

        void startTracking(KeyEvent keyEvent);
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new MetaKeyHelperApi11();
        } else {
            impl = new MetaKeyHelperBasic();
        }
    }

    public static boolean hasMetaModifier(KeyEvent event) {
        return impl.hasMetaModifier(event.getMetaState());
    }

    public static boolean hasNoMetaModifiers(KeyEvent event) {
        return impl.hasNoMetaModifiers(event.getMetaState());
    }

    public static void startTracking(KeyEvent event) {
        impl.startTracking(event);
    }
}
