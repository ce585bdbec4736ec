package unnamed;

/**
 * Display settings of a {@link ResourceCleaner}: how long it is shown, in milliseconds,
 * and the resource ids of its in/out animations.
 */
public final class ToastConfiguration {
    public static final ToastConfiguration DEFAULT;
    final int durationMillis;
    final int inAnimationResId;
    final int outAnimationResId;

    static {
        Builder builder = new Builder();
        // Same 3000 ms as the builder default, so DEFAULT shows for three seconds with no
        // animations set.
        builder.durationMillis = 3000;
        DEFAULT = new ToastConfiguration(builder);
    }

    /**
     * Built only from a Builder; all fields are final, so a configuration never changes after
     * creation.
     */
    private ToastConfiguration(Builder builder) {
        this.durationMillis = builder.durationMillis;
        this.inAnimationResId = builder.inAnimationResId;
        this.outAnimationResId = builder.outAnimationResId;
    }

    /**
     * Holds the values of a new {@link ToastConfiguration}.
     */
    public static final class Builder {

        int durationMillis = 3000;
        /**
         * 0 is never a valid Android resource id, so it marks an animation that was not set.
         */
        int inAnimationResId = 0;
        int outAnimationResId = 0;

        public Builder() {
        }
    }

    @Override
    public final String toString() {
        return "Configuration{"
                + "durationInMilliseconds=" + durationMillis
                + ", inAnimationResId=" + inAnimationResId
                + ", outAnimationResId=" + outAnimationResId
                + '}';
    }
}
