package unnamed;

public interface PositionCheckAdapter {
}
