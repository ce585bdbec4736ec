/*
 * Shows a game's comment section: a highlighted score line, a more-comments button, a score button
 * and a fixed number of comment rows. initViews finds the header views and appends commentCount
 * rows, with dividers between them, to the root LinearLayout. bindData then fills the score text,
 * the buttons and the rows from the GameCommentInfo held in data. addPostedComment builds a new
 * row from the current account and a JSON reply, and inserts it above the first existing row.
 * initViews must run before bindData, because bindData uses the views and rows it creates.
 */
package unnamed;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameCommentViewHolder extends GameDetailViewHolder implements View.OnClickListener
{
    /**
     * Number of rows initViews builds; fixed for the holder's lifetime.
     */
    private final int commentCount;
    private final LinearLayout.LayoutParams dividerParams;
    /**
     * Keeps creation order, not on-screen order: addPostedComment appends here but places its view
     * above the older rows.
     */
    private List<CommentItemView> commentItems = new ArrayList<>();
    private GameCommentInfo commentInfo;
    private TextView scoreText;
    private TextView moreCommentButton;
    private View scoreButton;
    private final int dividerColor;
    private final LinearLayout.LayoutParams itemParams;
    
    public static GameCommentInfo getCommentInfo(final GameCommentViewHolder gameCommentViewHolder) {
        return gameCommentViewHolder.commentInfo;
    }
    
    public static TextView getMoreCommentButton(final GameCommentViewHolder gameCommentViewHolder) {
        return gameCommentViewHolder.moreCommentButton;
    }
    
    public GameCommentViewHolder(final View view, final int commentCount) {
        super(view);
        this.commentCount = commentCount;
        final Resources resources = this.context.getResources();
        // One dimension serves as the left and right margin of both the rows and the dividers.
        final int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.game_detail_divider_height);
        this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.itemParams.rightMargin = dimensionPixelSize;
        this.itemParams.leftMargin = dimensionPixelSize;
        (this.dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)).rightMargin = dimensionPixelSize;
        this.dividerParams.leftMargin = dimensionPixelSize;
        this.dividerColor = resources.getColor(R.color.game_comment_divider_color);
    }
    
    /**
     * Creates a row whose tap opens the comment list, records it in commentItems and inserts it
     * into the root at index, where -1 appends. The root must be a LinearLayout or the cast
     * throws.
     */
    private CommentItemView addCommentItem(final int index) {
        final CommentItemView commentItemView = new CommentItemView(this.context);
        commentItemView.setOnClickListener(new CheckCommentClickListener(this));
        this.commentItems.add(commentItemView);
        ((LinearLayout) this.rootView).addView(commentItemView, index, this.itemParams);
        return commentItemView;
    }
    
    /**
     * Inserts a 1-pixel divider in the shared divider color at index in the root; -1 appends.
     */
    private void addDivider(final int index) {
        final View view = new View(this.context);
        view.setBackgroundColor(this.dividerColor);
        ((LinearLayout) this.rootView).addView(view, index, this.dividerParams);
    }
    
    @Override
    public final void bindData() {
        final BrivoViaClientApplication instance = BrivoViaClientApplication.getInstance();
        // data.data must hold a GameCommentInfo, or the cast throws ClassCastException.
        this.commentInfo = (GameCommentInfo)this.data.data;
        final String value = String.valueOf(this.commentInfo.commentRate);
        final String string = this.context.getString(R.string.game_comment_score_format, new Object[] { value });
        final SpannableString text = new SpannableString(string);
        // Spans start at the first occurrence of the score in the formatted text, so colour and
        // the 1.2x size cover just the number; if the text were "Rating 8.5", n is 7 and the spans
        // cover 7 to 10.
        final int n = string.indexOf(value);
        text.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.game_comment_score_highlight)), n, value.length() + n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(1.2f), n, value.length() + n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.scoreText.setText(text);
        this.moreCommentButton.setText(this.context.getString(R.string.game_comment_more_format, new Object[] { ToastUtil3.formatCount(this.commentInfo.commentCount) }));
        // Listeners are created again on every bind, replacing the earlier ones.
        this.moreCommentButton.setOnClickListener(new MoreCommentClickListener(this));
        this.scoreButton.setOnClickListener(new ScoreCommentClickListener(this, instance));
        // commentList must hold no more entries than commentItems, or get(i) throws; rows past the
        // list length keep their earlier content.
        for (int i = 0; i < this.commentInfo.commentList.size(); ++i) {
            this.commentItems.get(i).bindComment(this.commentInfo.commentList.get(i));
        }
    }
    
    @Override
    public final void initViews() {
        this.scoreText = (TextView) this.rootView.findViewById(R.id.game_comment_score_text);
        this.moreCommentButton = (TextView) this.rootView.findViewById(R.id.game_comment_more_button);
        this.scoreButton = this.rootView.findViewById(R.id.game_comment_score_button);
        // Adds a divider after every row except the last; for example, 3 gives row, divider, row,
        // divider, row after the header views.
        for (int i = 0; i < this.commentCount; ++i) {
            this.addCommentItem(-1);
            if (i != this.commentCount - 1) {
                this.addDivider(-1);
            }
        }
    }
    
    @Override
    public final void onClick(final View view) {
        // Only shows a fixed toast message.
        ToastUtil3.showToast("跳转到打分评论");
    }
    
    /**
     * Builds the LoginRequest used by ScoreCommentClickListener, with the title, message and
     * source set and a StatInfo whose a1 holds the last argument.
     */
    protected static LoginRequest createScoreRequest(final String title, final String message, final String source, final String a1) {
        final LoginRequest loginRequest = new LoginRequest(1);
        loginRequest.title = title;
        loginRequest.message = message;
        loginRequest.source = source;
        final StatInfo info = new StatInfo();
        info.a1 = a1;
        loginRequest.statInfo = info;
        return loginRequest;
    }
    
    /**
     * Empty or null input returns at once, and text that is not valid JSON only logs an error. The
     * comment body comes from the "comment" key, which optString turns into an empty string when
     * the key is missing.
     */
    public static void addPostedComment(final GameCommentViewHolder gameCommentViewHolder, final String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final GameComment gameComment = new GameComment();
            final UserCenterInfo userCenterInfo = AccountManager.getInstance().getUserCenter().getUserCenterInfo();
            gameComment.uid = AccountUtil.getUid();
            String nickName;
            // Without user-center info, a fixed placeholder nickname and an empty avatar are used.
            if (userCenterInfo == null) {
                nickName = "\u6211";
            }
            else {
                nickName = userCenterInfo.userInfo.userName;
            }
            gameComment.nickName = nickName;
            String avatar;
            if (userCenterInfo == null) {
                avatar = "";
            }
            else {
                avatar = userCenterInfo.userInfo.customAvatar;
            }
            gameComment.avatar = avatar;
            gameComment.createTime = DateFormats.getSecondFormat().format(new Date());
            gameComment.comment = jsonObject.optString("comment");
            gameComment.likeCount = 0;
            gameComment.reply = 0;
            // 新评论插到第一条评论的位置
            final ViewGroup viewGroup = (ViewGroup)gameCommentViewHolder.rootView;
            // Finds the index of the first comment row, so the new row goes on top; if there is
            // none, n resets to 0 and the row goes before the header views.
            int n = 0;
            while (true) {
                if (n >= viewGroup.getChildCount()) {
                    n = 0;
                    break;
                }
                if (viewGroup.getChildAt(n) instanceof CommentItemView) {
                    break;
                }
                ++n;
            }
            // The divider goes in at n first, and the row inserted at the same n pushes it down,
            // giving new row, divider, old first row.
            if (gameCommentViewHolder.commentItems.size() > 0) {
                gameCommentViewHolder.addDivider(n);
            }
            final CommentItemView commentItemView = gameCommentViewHolder.addCommentItem(n);
            // indexOf finds the row just appended to the list, so this binds the new comment to
            // commentItemView itself.
            gameCommentViewHolder.commentItems.get(gameCommentViewHolder.commentItems.indexOf(commentItemView)).bindComment(gameComment);
        }
        catch (JSONException ex) {
            Logger.logError();
        }
    }
}
