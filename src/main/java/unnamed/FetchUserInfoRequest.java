package unnamed;

public class FetchUserInfoRequest {
}
