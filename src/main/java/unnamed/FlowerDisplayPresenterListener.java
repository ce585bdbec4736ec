package unnamed;

/**
 * The flower panel's button: opens the flower store to buy flowers.
 */
public final class FlowerDisplayPresenterListener implements FlowerViewCallback.SendClickListener {
    public final FlowerDisplayViewPresenter presenter;

    public FlowerDisplayPresenterListener(FlowerDisplayViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSendClick() {
        presenter.openStore(0, new cn.brivovia.sns.rank.star.presenter.BuyCountResultListener(this));
    }
}
