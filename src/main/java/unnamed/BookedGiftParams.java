package unnamed;

/** The parameter of the booked-gift list request (GiftListBookedOperation): the game whose booked gifts are listed. */
public final class BookedGiftParams {
    public static final String KEY = "gameId";

    private BookedGiftParams() {
    }
}
