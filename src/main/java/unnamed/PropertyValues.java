package unnamed;

import android.animation.TypeEvaluator;

/**
 * How an animated property's values are computed between its key frames.
 */
public class PropertyValues {

    /** The key frames of the property. */
    public static class Keyframes {
        @SuppressWarnings("rawtypes")
        public TypeEvaluator evaluator;
    }

    @SuppressWarnings("rawtypes")
    public TypeEvaluator evaluator;
    public final Keyframes keyframes = new Keyframes();
}
