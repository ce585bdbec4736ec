package unnamed;

public class PositionInfoCreator {
}
