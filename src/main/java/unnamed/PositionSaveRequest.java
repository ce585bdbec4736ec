package unnamed;

public class PositionSaveRequest {
}
