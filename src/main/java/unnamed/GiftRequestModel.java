package unnamed;

public class GiftRequestModel {
}
