/*
 * Picks one value with probability proportional to its integer weight. It returns null for a null
 * or empty list, or when the weights sum to zero or less.
 */
package unnamed;

import java.util.List;
import java.util.Random;

/**
 * 权重随机算法
 */
public final class WeightedRandom {

    /** 
     * 随机并返回T对象
     * @return T 对象或者null (当值为0时则必定返回null)
     */
    public static <T> T random(List<WeightedItem<T>> weightedRandoms) {
        if (weightedRandoms == null || weightedRandoms.isEmpty()) {
            return null;
        }

        int total = 0;
        for (WeightedItem<T> weightedRandom : weightedRandoms) {
            total += weightedRandom.weight;
        }

        Logger.warn("WeightRandom, total:" + total);
        if (total > 0) {
            // Weights 2, 3 and 5 give a total of 10 and slices (0,2], (2,5] and (5,10]. A hit of 4
            // lands in the second item.
            int hit = new Random().nextInt(total) + 1; // [1, total]
            Logger.warn("WeightRandom, hit:" + hit);
            int start = 0;
            for (WeightedItem<T> weightedRandom : weightedRandoms) {
                int weight = weightedRandom.weight;
                // A zero-weight item gets an empty slice and is never chosen.
                if (hit > start && hit <= start + weight) { // (start, start + weight]
                    return weightedRandom.value;
                }
                start += weight;
            }
        }
        return null;
    }

    /**
     * weight 权重<p>
     * value 对应的值
     */
    public static final class WeightedItem<T> {
        final int weight;
        final T value;

        public WeightedItem(int weight, T value) {
            this.weight = weight;
            this.value = value;
        }
    }
}
