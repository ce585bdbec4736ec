package unnamed;

public class CircleParams {
}
