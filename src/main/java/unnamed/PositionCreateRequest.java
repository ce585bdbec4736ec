package unnamed;

public class PositionCreateRequest {
}
