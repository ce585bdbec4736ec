package unnamed;

public class SaveEditInfoRequest {
}
