/*
 * Shows a dialog offering packs of one, two and three flowers, built from a UserFlowerInfo passed
 * in the arguments, and buys one pack through a framework message. onCreateView builds the three
 * FlowerItemInfo rows with createItem, which prices each row and sets its state through
 * updateItemState, then hands them to a HolderListAdapter whose callback is given this fragment.
 * buyFlower sets the purchasing flag and sends "buy_flower" with the pack's count. On a successful
 * reply it refreshes the coin text and every row's state from the returned info, stores the result
 * bundle and dismisses the dialog. The flag is cleared when the reply arrives, whether or not it
 * succeeded.
 */
package cn.brivovia.sns.rank.star;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.FlowerBuyCallback;
import unnamed.FlowerItemList;
import unnamed.FlowerStoreClickListener;
import unnamed.HolderListAdapter;

/**
 * 花店弹窗
 */
public class FlowerStoreFragment extends BaseDialogFragment {
    /**
     * 购买鲜花进行中的标记
     */
    boolean purchasing;

    /**
     * 鲜花列表
     */
    FlowerItemList<FlowerItemInfo> mFlowerList;

    private View rootView;
    private TextView titleText;
    private TextView goldCoinText;
    private ImageView closeButton;
    private ListView listView;

    /**
     * 上下文（全局）
     */
    private Context context;

    /**
     * Value of the "from" argument that selects the shop title; any other value, including the
     * default 0, selects the send-flower title.
     */
    private static final int FROM_USER_HOME = 1;

    /**
     * 入口来源区分
     */
    private int from = 0;

    /**
     * Static accessors expose the private entry source and the purchasing flag to other classes.
     */
    public static int getFrom(FlowerStoreFragment fragment) {
        return fragment.from;
    }

    public static boolean isPurchasing(FlowerStoreFragment fragment) {
        return fragment.purchasing;
    }

    public FlowerStoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused, so a later call returns the same root and does not
        // read the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.flower1_fragment, container, false);
            context = BrivoViaClientApplication.getInstance();
            titleText = (TextView) rootView.findViewById(R.id.titleText);
            goldCoinText = (TextView) rootView.findViewById(R.id.gold_coin_text);
            closeButton = (ImageView) rootView.findViewById(R.id.closeButton);
            listView = (ListView) rootView.findViewById(R.id.listView);
            closeButton.setOnClickListener(new FlowerStoreClickListener(this));
            // The arguments are read with no null check, so the dialog must be started with a
            // bundle; a missing "bundle_data" parcel closes the dialog instead of showing an empty
            // shop.
            Bundle bundleArguments = getBundleArguments();
            UserFlowerInfo userFlowerInfo = (UserFlowerInfo) bundleArguments.getParcelable("bundle_data");
            from = bundleArguments.getInt("from", 0);
            if (userFlowerInfo == null) {
                dismissIfAdded();
            } else {
                titleText.setText(from == FROM_USER_HOME ? context.getString(R.string.open_flower1_shop) : context.getString(R.string.open_send_flower1_win));
            setGoldCoinText(userFlowerInfo.getGoldCoin());
                // Three fixed rows of 1, 2 and 3 flowers; with a unit price of 10 coins they cost
                // 10, 20 and 30.
                List<FlowerItemInfo> list = new ArrayList<FlowerItemInfo>(3);
                list.add(createItem(1, userFlowerInfo));
                list.add(createItem(2, userFlowerInfo));
                list.add(createItem(3, userFlowerInfo));
                mFlowerList = new FlowerItemList<FlowerItemInfo>(list);
                // One FlowerBuyItemHolder is created per row, and the callback receives this
                // fragment so it can act on the dialog.
                listView.setAdapter(new HolderListAdapter(getActivity(), mFlowerList, FlowerBuyItemHolder.class, new FlowerBuyCallback(this)));
            }
        }
        return rootView;
    }

    /**
     * Static wrapper so callers outside the class can close the dialog through the attached-only
     * guard.
     */
    public static void dismissFragment(FlowerStoreFragment fragment) {
        fragment.dismissIfAdded();
    }

    /**
     * 如果没被切分到后台，dismissDialog
     */
    private void dismissIfAdded() {
        // Dismisses only while the fragment is attached to an activity, for example not when a
        // reply arrives after the dialog has gone.
        if (isAdded() && getActivity() != null) {
            dismiss();
        }
    }

    private void setGoldCoinText(int coinCount) {
        goldCoinText.setText(context.getString(R.string.format_flower_store_gold_coin, coinCount));
    }

    /**
     * The purchasing flag is raised before the message is sent and lowered in the listener, so it
     * stays true for the whole time the request is outstanding.
     */
    public static void buyFlower(final FlowerStoreFragment fragment, FlowerItemInfo itemInfo) {
        fragment.purchasing = true;
        int count = itemInfo.getFlowerCount();
        Bundle buyData = new Bundle();
        // The listener writes "result" into this same Bundle object, and that object is later
        // passed to setResultBundle.
        final Bundle bundle = buyData;
        bundle.putInt("count", count);
        IResultListener listener = new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                boolean result = resultBundle.getBoolean("result");
                bundle.putBoolean("result", result);
                if (result) {
                    if (resultBundle != null) {
                        // UI updates are skipped when the dialog is detached, but the result is
                        // still stored and a dismiss is still attempted.
                        if (fragment.isAdded() && fragment.getActivity() != null) {
                            UserFlowerInfo newFlowerInfo = (UserFlowerInfo) resultBundle.getParcelable("bundle_data");
                            if (newFlowerInfo != null) {
                                fragment.setGoldCoinText(newFlowerInfo.getGoldCoin());
                                List<FlowerItemInfo> list = fragment.mFlowerList.results;
                                if (list != null) {
                                    for (FlowerItemInfo item : list) {
                                        // Each row is rated again against the new totals; for
                                        // example, a row that was affordable before may now exceed
                                        // the three-flower limit.
                                        updateItemState(item, newFlowerInfo);
                                    }
                                    fragment.mFlowerList.notifyChanged();
                                }
                            }
                        }
                    }
                    // The result is stored and the dialog closed only on success; after a failed
                    // purchase the dialog stays open so the user can try again.
                    fragment.setResultBundle(bundle);
                    dismissFragment(fragment);
                }
                fragment.purchasing = false;
            }
        };
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("buy_flower", buyData, listener);
    }

    /**
     * Cost is unit price times count, so a price of 10 and a count of 3 give 30; the state is then
     * set from the user's current totals.
     */
    private static FlowerItemInfo createItem(int flowerCount, UserFlowerInfo flowerInfo) {
        FlowerItemInfo itemInfo = new FlowerItemInfo();
        itemInfo.setFlowerCount(flowerCount);
        int price = flowerInfo.getFlowerPrice();
        itemInfo.setCostCoinCount(price * flowerCount);
        updateItemState(itemInfo, flowerInfo);
        return itemInfo;
    }

    /**
     * State 1 when the flowers held plus this row would exceed 3, for example holding 2 and buying
     * 2. Otherwise state 2 when the coins are below the row's cost, otherwise 0. The limit test
     * runs first, so a row that is both over the limit and unaffordable gets state 1.
     */
    private static void updateItemState(FlowerItemInfo itemInfo, UserFlowerInfo flowerInfo) {
        if (flowerInfo.getFlowerCount() + itemInfo.getFlowerCount() > 3) {
            itemInfo.setState(1);
        } else if (flowerInfo.getGoldCoin() < itemInfo.getCostCoinCount()) {
            itemInfo.setState(2);
        } else {
            itemInfo.setState(0);
        }
    }
}
