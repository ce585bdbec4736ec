package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.rank.star.FlowerStoreFragment;
import cn.brivovia.sns.rank.star.StarRankListFragment;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;
import cn.brivovia.sns.rank.star.presenter.ForwardingResultListener;

/**
 * The flower panel above the weekly star rank: it shows how many of today's three flowers the
 * signed-in user still has, sends flowers to a star (handsel_flower) and opens the flower store
 * to buy more (buy_flower is a purchase: the store answers unpaid without a balance). A buy or
 * send that succeeds anywhere (its notification) updates the panel.
 */
public final class FlowerDisplayViewPresenter implements INotify {
    final StarRankListFragment fragment;
    final FlowerViewCallback view;
    public UserFlowerInfo flowerInfo;
    private boolean destroyed;

    public FlowerDisplayViewPresenter(StarRankListFragment fragment, FlowerViewCallback view) {
        this.fragment = fragment;
        this.view = view;
        view.setListener(new FlowerDisplayPresenterListener(this));
        LoginManager.getInstance();
        if (LoginManager.isLoggedIn()) {
            loadFlowerInfo();
        } else {
            view.reset();
        }
    }

    public static boolean isDestroyed(FlowerDisplayViewPresenter presenter) {
        return presenter.destroyed;
    }

    public static void login(LoginPromptTask task) {
        LoginManager.getInstance().login(task);
    }

    public static LoginRequest createLoginArgs() {
        LoginRequest request = new LoginRequest(1);
        request.title = FrameworkFacade.getInstance().getEnvironment().getApplicationContext().getString(R.string.sns_module_default_welcome_text);
        request.subTitle = "";
        request.from = "floatview";
        return request;
    }

    /** Loads the signed-in user's flowers into the panel. */
    public void loadFlowerInfo() {
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("get_user_flower_info", new Bundle(),
                new ForwardingResultListener(this, flowerInfoListener()));
    }

    /** Puts a flower-info answer ("bundle_data") into the panel. */
    public IResultListener flowerInfoListener() {
        return new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result != null && result.getBoolean("result")) {
                    result.setClassLoader(UserFlowerInfo.class.getClassLoader());
                    updateFlowerInfo((UserFlowerInfo) result.getParcelable("bundle_data"));
                }
            }
        };
    }

    public void updateFlowerInfo(UserFlowerInfo info) {
        if (info == null || destroyed) {
            return;
        }
        flowerInfo = info;
        StarRankListFragment.setMyFlowerCount(fragment, info.getFlowerCount());
        view.setFlowerCount(info.getFlowerCount());
    }

    /** Sends count flowers to the star ucid (needBuy 1: bought for this send). */
    public void sendFlower(long ucid, int count, int needBuy, IResultListener callback) {
        Bundle args = new Bundle();
        args.putLong("ucid", ucid);
        args.putInt("count", count);
        args.putInt("bundle_needBuyFlower", needBuy);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("handsel_flower", args,
                new ForwardingResultListener(this, callback));
    }

    public static void sendFlowers(FlowerDisplayViewPresenter presenter, long ucid, int count, IResultListener callback) {
        presenter.sendFlower(ucid, count, 1, callback);
    }

    /** Opens the flower store to choose how many to buy for a send; the listener hears the choice. */
    public void buyFlower(int count, IResultListener listener) {
        openStore(1, listener);
    }

    /**
     * Opens the flower store: from 1 only reports the chosen count back, from 0 buys it (a
     * purchase, paid from the user's balance); the listener hears the outcome.
     */
    public void openStore(int from, IResultListener listener) {
        if (flowerInfo == null || fragment.getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("bundle_data", flowerInfo);
        args.putInt("from", from);
        FlowerStoreFragment store = new FlowerStoreFragment();
        store.setBundleArguments(args);
        store.setResultListener(new ForwardingResultListener(this, listener));
        store.show(fragment.getActivity());
    }

    @Override
    public void onNotify(Notification notification) {
        Bundle data = notification.mBundleData;
        if (data != null && data.getBoolean("result")) {
            data.setClassLoader(UserFlowerInfo.class.getClassLoader());
            updateFlowerInfo((UserFlowerInfo) data.getParcelable("bundle_data"));
        }
    }

    public void release() {
        destroyed = true;
    }
}
