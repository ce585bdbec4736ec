package unnamed;

public class CombinedRequest {
}
