/*
 * Shows recommended users as a stack of swipeable cards. Users come from `TagRecommendRequest`
 * when a hobby tag is set, or from `RandomUserRequest` when it is not. `onRequestFinished` builds
 * a `CardAdapter` and binds it to the `CardContainer`. When no cards come back, or
 * `onCardsExhausted` fires, `renderHobbyTags` swaps in an empty layout with a message and related
 * tags. The casual-look button clears the tag and reloads in random mode. The `loadFailed` and
 * `loaded` flags are set around each request and decide what `updateStateView` shows.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.CardContainer;
import cn.brivovia.sns.user.hobby.widget.CenterLineBreakLayout;

import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.List;

import unnamed.CardAdapter;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RandomUserRequest;
import unnamed.RecommendStateListener;
import unnamed.StatisticsTracker;
import unnamed.RecommendTagClickListener;
import unnamed.TagRecommendRequest;
import unnamed.HobbyRecommendToolBarListener;

public class HobbyRecommendFragment extends BrivoviaBizFragment implements View.OnClickListener, RequestManager.RequestListener, CardContainer.OnCardsExhaustedListener {
    private NGStateView stateView;
    private View emptyLayout;
    private View recommendLayout;
    private TextView footerButton;
    private ImageView emptyImage;
    private TextView emptyText;
    private View tagDivider;
    private CenterLineBreakLayout tagLayout;
    private TextView casualLookButton;
    private CardContainer cardContainer;
    /**
     * A null value means random-user mode. It comes from the arguments or the static setter, and
     * the casual-look button clears it.
     */
    private UserHobbyTag hobbyTag;
    private HobbyRecommendInfo recommendInfo;
    private RecommendUserInfo randomUserInfo;

    private TextView recommendTitle;

    /**
     * Together with `loaded`, `updateStateView` turns these into an error, loading or content
     * state.
     */
    private boolean loadFailed = false;
    private boolean loaded = false;
    private SubToolBar toolBar;
    /**
     * Read from the `type` argument; 24 and 23 pick statistic keys and are remapped by the
     * casual-look button.
     */
    public int sourceType;

    public static UserHobbyTag setHobbyTag(HobbyRecommendFragment fragment, UserHobbyTag hobbyTag) {
        fragment.hobbyTag = hobbyTag;
        return hobbyTag;
    }

    public static void reloadRecommendations(HobbyRecommendFragment fragment) {
        fragment.loadRecommendations();
    }

    public static HobbyRecommendInfo getRecommendInfo(HobbyRecommendFragment fragment) {
        return fragment.recommendInfo;
    }

    public static UserHobbyTag getHobbyTag(HobbyRecommendFragment fragment) {
        return fragment.hobbyTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getBundleArguments();
        // Arguments are read only while no results are held. A recreated view after loading
        // therefore keeps the current tag and source, including changes made by the casual-look
        // button.
        if (bundle != null && recommendInfo == null && randomUserInfo == null) {
            hobbyTag = bundle.getParcelable("user_hobby_tag");
            sourceType = bundle.getInt("type");
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_hobby_recommend, container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The same guard skips view lookup and the first load when results already exist, so the
        // previously wired fields and reused root view stay as they were.
        if (recommendInfo == null && randomUserInfo == null) {

            toolBar = (SubToolBar) findView(R.id.hobby_recommend_subtool_bar);
            toolBar.setTitle(context.getResources().getString(R.string.interest_friend));
            toolBar.listener = new HobbyRecommendToolBarListener(this);

            stateView = (NGStateView) findView(R.id.state_view);

            stateView.setRetryListener(new RecommendStateListener(this));

            recommendTitle = (TextView) findView(R.id.hobby_recommend_user_title);
            recommendLayout = findView(R.id.hobby_recommend_layout);
            footerButton = (TextView) findView(R.id.hobby_recommend_switch);

            cardContainer = (CardContainer) findView(R.id.hobby_recommend_cards);
            cardContainer.exhaustedListener = this;
            // The offset and scale arrays have length 3 to match the three visible cards.
            cardContainer.maxVisibleCount = 3;
            cardContainer.cardOffsets = new float[3];
            cardContainer.cardScales = new float[3];
            cardContainer.orientation = 1;
            // Gravity.TOP | Gravity.CENTER_HORIZONTAL
            cardContainer.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            emptyLayout = findView(R.id.hobby_recommend_empty_layout);
            emptyImage = (ImageView) findView(R.id.hobby_recommend_empty_img);
            tagDivider = findView(R.id.hobby_recommend_tag_divider);
            tagLayout = (CenterLineBreakLayout) findView(R.id.hobby_recommend_interest);
            // Limits the related-tag row in the empty layout to two lines.
            tagLayout.maxLines = 2;
            emptyText = (TextView) findView(R.id.hobby_recommend_empty_text);
            casualLookButton = (TextView) findView(R.id.hobby_recommend_casual_button);
            casualLookButton.setOnClickListener(this);

            loadRecommendations();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets both flags and refreshes the state view, showing loading or a network error, before
     * any request. When `NetworkUtils` reports no connection, no request is sent.
     */
    private void loadRecommendations() {
        loadFailed = false;
        loaded = false;
        updateStateView();
        Boolean isConnected = NetworkUtils.isConnected(context);
        if (isConnected) {
            try {
                if (hobbyTag != null) {
                    // A tag selects tag-based recommendations; without one, random users are
                    // requested. An exception is only logged and the flags stay unset.
                    new TagRecommendRequest(hobbyTag.tag).execute(this);
                } else {
                    new RandomUserRequest().execute(this);
                }
            } catch (Exception e) {
                Logger.error("HobbyRecommendFragment# requestRecommendUserInfo cause exception: " + e.toString());
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        List<CardModel> models = null;
        String title = "";
        boolean isRandomUser = false;
        // Each request kind is identified by the hash of its class's `toString()`, for example
        // `"class ...TagRecommendRequest"`.
        if (request.getRequestType() == TagRecommendRequest.class.toString().hashCode()) {
            // Sets the class loader so the parcelable result can be unmarshalled.
            bundle.setClassLoader(HobbyRecommendInfo.class.getClassLoader());
            recommendInfo = bundle.getParcelable("bundle_recommend_user_list");
            if (recommendInfo != null && recommendInfo.recommendUserInfo != null) {
                models = recommendInfo.recommendUserInfo.cardModelList;
                if (hobbyTag != null && !TextUtils.isEmpty(hobbyTag.tag)) {
                    // The title is the `user_preference` string with the tag appended; an empty
                    // tag leaves the title as `""`.
                    title = context.getResources().getString(R.string.user_preference) + hobbyTag.tag;
                }
            }
        } else if (request.getRequestType() == RandomUserRequest.class.toString().hashCode()) {
            bundle.setClassLoader(RecommendUserInfo.class.getClassLoader());
            randomUserInfo = bundle.getParcelable("bundle_random_user_list");
            if (randomUserInfo != null) {
                isRandomUser = true;
                models = randomUserInfo.cardModelList;
                title = context.getResources().getString(R.string.recommend_users);
            }
        }

        // The adapter is sized from the container's measured size, which Android reports as 0
        // before the first layout pass.
        if (models != null) {
            int cardWidth = cardContainer.getMeasuredWidth();
            int cardHeight = cardContainer.getMeasuredHeight();
            CardAdapter adapter = new CardAdapter(context, models, cardWidth, cardHeight, isRandomUser, sourceType);
            // Visibility and title change only when there is at least one card. An empty list is
            // still bound and leaves the layouts as they were.
            if (adapter.getCount() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recommendTitle.setText(title);
            }
            // Hands the footer button to the adapter so its clicks go to the adapter's listener.
            adapter.footerButton = footerButton;
            adapter.footerButton.setOnClickListener(adapter.footerClickListener);
            cardContainer.cardCallback = adapter;
            cardContainer.cardListener = adapter;
            // The callbacks are set above before the adapter is bound.
            cardContainer.bindAdapter(adapter);
        } else {
            // No usable result for either request kind goes straight to the empty layout.
            renderHobbyTags();
        }
        // Marks the load done even when no cards came back, so the state view shows content and
        // the empty layout stays visible.
        loaded = true;
        loadFailed = false;
        updateStateView();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String recordId) {
        // Any request error shows the error state through `updateStateView`.
        loadFailed = true;
        updateStateView();
    }

    /**
     * Checks are in priority order: no network, then failure, then loaded, then loading. For
     * example, with `loaded` true and the network now unavailable, the error state still wins.
     */
    private void updateStateView() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            updateNetworkState();
        } else if (loadFailed) {
            updateNetworkState();
        } else if (loaded) {
            stateView.setState(NGStateView.ContentState.CONTENT);
        } else {
            stateView.setState(NGStateView.ContentState.LOADING);
        }
    }

    private void updateNetworkState() {
        NetworkState networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        // The flag passed is `true` only when `NetworkUtil` reports `UNAVAILABLE`.
        stateView.showErrorState(networkState == NetworkState.UNAVAILABLE);
    }

    @Override
    public final void onCardsExhausted() {
        unregisterFollowNotification();
        renderHobbyTags();
    }

    /**
     * Clears earlier tag views first, so repeated calls do not stack duplicates.
     */
    private void renderHobbyTags() {
        tagLayout.removeAllViews();
        Drawable resultImg;
        String resultText;
        if (hobbyTag != null && !TextUtils.isEmpty(hobbyTag.tag)) {
            // The statistic key depends on `sourceType`: 24 gives `wdzy_wdxq-gtxq`, any other
            // value gives `grzy_tdxq-gtxq`.
            String param = (sourceType == 24 ? "wdzy_wdxq" : "grzy_tdxq") + "-gtxq";
            // A non-empty card list means the cards were shown and then used up. An empty one
            // means no one was found for the tag, which gets a different image, text and event.
            if (recommendInfo != null && recommendInfo.recommendUserInfo != null && recommendInfo.recommendUserInfo.cardModelList.size() > 0) {
                resultImg = context.getResources().getDrawable(R.drawable.pic_cartoon);
                resultText = context.getResources().getString(R.string.hobby_card_exhausted, hobbyTag.tag);
                StatisticsTracker.getInstance().record("pg_nomoreinterestfri", param, recommendInfo.recommendUserInfo.cardModelList.size() + "", "");
            } else {
                resultImg = context.getResources().getDrawable(R.drawable.icon_head_neary);
                resultText = context.getResources().getString(R.string.hobby_card_no_friend, hobbyTag.tag);
                StatisticsTracker.getInstance().record("pg_notfoundinterestfri", param, "", "");
            }
            // The casual-look button appears only in tag mode, because it switches to random mode.
            casualLookButton.setVisibility(View.VISIBLE);
        } else {
            resultImg = context.getResources().getDrawable(R.drawable.pic_cartoon);
            resultText = context.getResources().getString(R.string.recommend_empty);
            casualLookButton.setVisibility(View.GONE);
            String param = (sourceType == 24 ? "wdzy_wdxq" : "grzy_tdxq") + "-sbkk";
            // Records 0 when no random result has been received.
            StatisticsTracker.getInstance().record("pg_nomoreinterestfri", param, "" + (randomUserInfo != null ? randomUserInfo.cardModelList.size() : 0), "");

        }
        emptyImage.setImageDrawable(resultImg);
        emptyText.setText(resultText);

        // Assumes the empty image's layout params are `MarginLayoutParams` and edits the top
        // margin in place.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) emptyImage.getLayoutParams();
        // Related tags exist only from a tag-based result, and inflating needs the fragment to be
        // attached.
        if (getActivity() != null && recommendInfo != null && recommendInfo.recommendTagInfo != null && recommendInfo.recommendTagInfo.categoryTags.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < recommendInfo.recommendTagInfo.categoryTags.size(); ++i) {
                UserHobbyTag tag = recommendInfo.recommendTagInfo.categoryTags.get(i);
                // Null entries are skipped, so the row can hold fewer views than the list size.
                if (tag != null) {
                    View tagView = inflater.inflate(R.layout.layout_hobby_tag_label, null);
                    ((TextView) tagView.findViewById(R.id.tag_name)).setText(tag.tag);
                    // Each view gets its own listener bound to that tag.
                    tagView.setOnClickListener(new RecommendTagClickListener(this, tag));
                    tagLayout.addView(tagView);
                }
            }
            tagDivider.setVisibility(View.VISIBLE);
            // The top margin depends on whether the related-tag row and divider are shown.
            marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.casual_breakline_top_margin);
        } else {
            tagDivider.setVisibility(View.GONE);
            marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.casual_look_top_margin);
        }
        // Always ends by hiding the cards and showing the empty layout.
        recommendLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hobby_recommend_casual_button:
                {
                    // Clearing the related tags means a later empty layout in random mode shows no
                    // tag row, since `hobbyTag` is set to null next and the reload sends
                    // `RandomUserRequest`.
                    if (recommendInfo != null && recommendInfo.recommendTagInfo != null) {
                        recommendInfo.recommendTagInfo.categoryTags.clear();
                    }
                    hobbyTag = null;
                    loadRecommendations();
                    String param = sourceType == 24 ? "wdzy_wdxq" : "grzy_tdxq";
                    // `loadRecommendations` does not clear `recommendInfo`, so the suffix reflects
                    // the earlier tag result: `gtxqfw` when it had cards, `gtxqmy` when it had
                    // none.
                    param += "-" + (recommendInfo != null && recommendInfo.recommendUserInfo != null && recommendInfo.recommendUserInfo.cardModelList.size() > 0 ? "gtxqfw" : "gtxqmy");
                    StatisticsTracker.getInstance().record("btn_casuallook", param, "", "");
                    // Remapped after the statistic, so the event uses the old value while later
                    // renders and adapters use the new one. Values other than 24 and 23 are
                    // unchanged.
                    if (sourceType == 24) {
                        sourceType = 25;
                    } else if (sourceType == 23) {
                        sourceType = 265;
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the adapter's notification registration before the fragment is destroyed.
        unregisterFollowNotification();
        super.onDestroy();
    }

    /**
     * Acts only when the container exists and holds a `CardAdapter`; otherwise it does nothing, so
     * it can be called again after `onCardsExhausted`.
     */
    private void unregisterFollowNotification() {
        if (cardContainer != null) {
            ListAdapter adapter = cardContainer.adapter;
            if (adapter != null && adapter instanceof CardAdapter) {
                FrameworkFacade.getInstance().getEnvironment().unregisterNotification("sns_relationship_follow_user_state_change", ((CardAdapter) adapter));
            }
        }
    }

}
