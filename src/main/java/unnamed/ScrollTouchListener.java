package unnamed;

public class ScrollTouchListener {
}
