package unnamed;

public class RandomUserRequest {
}
