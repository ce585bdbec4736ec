package unnamed;

/**
 * The actions of a guild gift row (GuildGiftItemView); GuildGiftAdapter carries them out for the
 * row at the given position.
 */
public interface GiftItemActions {
    void setApplyCondition(int position);

    void openApproveList();

    void putAway(int position);

    void applyGift(int position);

    void openDetail(int position);
}
