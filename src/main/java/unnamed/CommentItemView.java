/*
 * Renders one game comment as a horizontal row. The constructor inflates the row layout into this
 * view and caches its child views, and bindComment fills them from a GameComment. Reply and like
 * counts go through ToastUtil3.formatCount, and an empty result is replaced by a placeholder
 * string. The creation time is parsed with a seconds-precision format and turned into a chat-style
 * time label, which stays empty when parsing fails.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CommentItemView extends LinearLayout {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private TextView timeView;
    private TextView replyView;
    private GameComment gameComment;
    private TextView likeCountView;

    public CommentItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Passing true attaches the inflated layout to this view, which is what lets the
        // findViewById calls below reach its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_comment_list, this, true);
        this.avatarView = (ImageView) findViewById(R.id.comment_user_avatar);
        this.nicknameView = (TextView) findViewById(R.id.comment_user_nick_name);
        this.timeView = (TextView) findViewById(R.id.comment_time);
        this.contentView = (TextView) findViewById(R.id.comment_content);
        this.replyView = (TextView) findViewById(R.id.reply);
        this.likeCountView = (TextView) findViewById(R.id.like_count);
    }

    public final void bindComment(GameComment comment) {
        // Kept on the view so the bound comment stays reachable; binding again replaces it.
        this.gameComment = comment;
        // Placeholder strings are read through the application context rather than this view's
        // context.
        Context context = BrivoViaClientApplication.getInstance();
        ImageLoaderFacade.getInstance().displayImage(comment.avatar, this.avatarView, ImageOptionsFactory.getRoundedSmallOptions());
        this.nicknameView.setText(comment.nickName);
        this.timeView.setText(formatRelativeTime(comment.createTime));
        this.contentView.setText(comment.comment);
        String replyText = ToastUtil3.formatCount(comment.reply);
        String likeText = ToastUtil3.formatCount(comment.likeCount);
        TextView replyLabel = this.replyView;
        // An empty formatted count is shown as a placeholder label rather than left blank.
        if (TextUtils.isEmpty(replyText)) {
            replyText = context.getResources().getString(R.string.game_comment_no_reply);
        }
        replyLabel.setText(replyText);
        TextView likeLabel = this.likeCountView;
        if (TextUtils.isEmpty(likeText)) {
            likeText = context.getResources().getString(R.string.game_comment_no_like);
        }
        likeLabel.setText(likeText);
    }

    /**
     * Parses the string with the shared seconds format and passes epoch seconds to formatChatTime;
     * dividing by 1000 drops the milliseconds, so 5,250 ms becomes 5 seconds.
     */
    private static String formatRelativeTime(String time) {
        SimpleDateFormat dateFormat = DateFormats.getSecondFormat();
        String result = "";
        try {
            Date date = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            result = DateTimeFormatter.formatChatTime(calendar.getTimeInMillis() / 1000L);
        } catch (ParseException e) {
            Logger.error();
        }
        return result;
    }
}
