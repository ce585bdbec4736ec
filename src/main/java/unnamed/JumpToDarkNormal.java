package unnamed;

import android.animation.TypeEvaluator;

/**
 * Blends two colours channel by channel (alpha, red, green, blue), so that a background animated
 * from a dark colour to its normal one passes through the colours between them.
 */
public final class JumpToDarkNormal implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        int a = blend(start >>> 24, end >>> 24, fraction);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = blend(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        return from + (int) ((to - from) * fraction);
    }
}
