package unnamed;

public interface GiftItemActions {
}
