/*
 * Looks up the target's public setter once by reflection, then passes the animated value to it on
 * every frame of the wrapped ValueAnimator. A missing setter, or a call that throws, leaves that
 * frame without effect.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.lang.reflect.Method;

/**
 * An animation of a named property of an object (its setter, such as setTranslationY for
 * "translationY"), set at each frame to the current value.
 */
public class PropertyAnimatorCompat extends ValueAnimatorCompat {

    PropertyAnimatorCompat(ValueAnimator animator, Object target, String property, Class<?> type) {
        super(animator);
        setTarget(target);
        final Method setter = findSetter(target, property, type);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (setter != null) {
                    try {
                        setter.invoke(PropertyAnimatorCompat.this.target, animation.getAnimatedValue());
                    } catch (Exception e) {
                        // the property can't be set on this object
                    }
                }
            }
        });
    }

    private static Method findSetter(Object target, String property, Class<?> type) {
        // For "alpha" the name becomes setAlpha; an empty property name throws here because
        // charAt(0) has no character to read.
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            // getMethod finds only public methods whose parameter matches type exactly, so ofFloat
            // needs a setter taking a primitive float, not one taking Float or double.
            return target.getClass().getMethod(name, type);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static PropertyAnimatorCompat ofFloat(Object target, String property, float... values) {
        return new PropertyAnimatorCompat(ValueAnimator.ofFloat(values), target, property, float.class);
    }

    public static PropertyAnimatorCompat ofInt(Object target, String property, int... values) {
        return new PropertyAnimatorCompat(ValueAnimator.ofInt(values), target, property, int.class);
    }

    @Override
    public PropertyAnimatorCompat setDuration(long duration) {
        super.setDuration(duration);
        // Overridden to return this subtype so that calls can be chained.
        return this;
    }
}
