package unnamed;

public class PositionListRequest {
}
