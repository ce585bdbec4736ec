package unnamed;

public class AnimatorListenerAdapter2 {
}
