package unnamed;

public class PositionSelectAdapter {
}
