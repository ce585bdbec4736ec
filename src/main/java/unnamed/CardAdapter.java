/*
 * Binds each CardModel to an inflated card view and keeps a set of followed ucids up to date from
 * follow-state notifications. It rebinds only those attached cards whose tag matches the changed
 * ucid. The CardContainer parent is captured in getView, and both the footer skip and the
 * notification rebinding need it, so neither does anything before a card has been bound. The
 * notification is registered in the constructor, so updates can arrive from then on.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.hobby.widget.CardContainer;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cards of recommended users: avatar, name, signature, tags and a follow button. The footer
 * button skips the top card; the follow state of a user follows the relationship notifications.
 */
public final class CardAdapter extends BaseAdapter implements CardContainer.CardCallback, CardContainer.CardListener, INotify {
    private final Context context;
    private final List<CardModel> cards;
    private final int cardWidth;
    private final int cardHeight;
    private final boolean isRandomUser;
    private final int sourceType;
    /**
     * Starts empty, so every card first shows the plain follow label until a notification adds its
     * user.
     */
    private final Set<Long> followed = new HashSet<>();
    /**
     * Taken from the parent passed to getView; null until the first card is bound.
     */
    private CardContainer container;
    /**
     * Assigned by the caller; onTopCard enables it only while the top position is inside the list,
     * e.g. position 5 of 5 cards disables it.
     */
    public TextView footerButton;
    public final View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap before any card is bound is ignored.
            if (container != null) {
                container.removeTopCard(false);
            }
        }
    };

    public CardAdapter(Context context, List<CardModel> cards, int cardWidth, int cardHeight, boolean isRandomUser, int sourceType) {
        this.context = context;
        this.cards = cards;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.isRandomUser = isRandomUser;
        this.sourceType = sourceType;
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_follow_user_state_change", this);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user's ucid serves as the item id.
        return cards.get(position).ucid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof CardContainer) {
            container = (CardContainer) parent;
        }
        // A recycled view is reused, and every shown field is set again below, so nothing from its
        // old card remains.
        View card = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.hobby_recommend_card, parent, false);
        final CardModel model = cards.get(position);
        ((NGImageView) card.findViewById(R.id.card_avatar)).loadImage(ImageUrlUtil.toAvatarUrl(model.avatar), ImageOptionsFactory.getRoundedSmallOptions(), null);
        ((TextView) card.findViewById(R.id.card_name)).setText(model.userName);
        ((TextView) card.findViewById(R.id.card_sign)).setText(model.sign);
        ((TextView) card.findViewById(R.id.card_tags)).setText(TextUtils.join("  ", model.tags));
        TextView follow = (TextView) card.findViewById(R.id.card_follow);
        bindFollow(follow, model);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putLong("targetUcid", model.ucid);
                // isRandomUser picks which of two stat values is sent. No result listener is
                // passed; the button changes only when the state-change notification comes back.
                args.putString("param_stat_a1", isRandomUser ? "sbkk" : "gtxq");
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", args, null);
            }
        });
        // The ucid is stored under the follow button's id so that onNotify can find the cards of a
        // changed user.
        card.setTag(R.id.card_follow, model.ucid);
        return card;
    }

    private void bindFollow(TextView follow, CardModel model) {
        // A followed user gets the follow-each-other label and a disabled button, so it can't be
        // followed twice.
        boolean isFollowed = followed.contains(model.ucid);
        follow.setEnabled(!isFollowed);
        follow.setText(isFollowed ? R.string.label_follow_each_other : R.string.label_follow);
    }

    @Override
    public void onTopCard(int position) {
        if (footerButton != null) {
            footerButton.setEnabled(position < cards.size());
        }
    }

    @Override
    public void onCardSwiped(int position, boolean toRight) {
        // The swipe is reported with the source type and "r" or "l" for its direction.
        StatisticsTracker.getInstance().addEvent("btn_swipecard", String.valueOf(sourceType), toRight ? "r" : "l");
    }

    @Override
    public void onNotify(Notification notification) {
        Bundle data = notification.mBundleData;
        // Notifications without data or with a false result leave the set untouched.
        if (data == null || !data.getBoolean("result")) {
            return;
        }
        FollowUserResult result = data.getParcelable("key_bundle_relationship_result");
        long ucid = data.getLong("targetUcid");
        // A non-zero state counts as followed; state 0 or a missing result removes the ucid, e.g.
        // state 1 adds it and state 0 removes it.
        if (result != null && result.state != 0) {
            followed.add(ucid);
        } else {
            followed.remove(ucid);
        }
        if (container != null) {
            // Only views now in the container are rebound; others read the set again on their next
            // getView.
            for (int i = 0; i < container.getChildCount(); i++) {
                View card = container.getChildAt(i);
                Object tag = card.getTag(R.id.card_follow);
                if (tag instanceof Long && (Long) tag == ucid) {
                    // The view's plain tag is read as the index into cards for the model to
                    // rebind.
                    bindFollow((TextView) card.findViewById(R.id.card_follow), cards.get((Integer) card.getTag()));
                }
            }
        }
    }
}
