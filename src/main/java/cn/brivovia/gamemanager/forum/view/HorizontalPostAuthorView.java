package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.ReplyTarget;

/**
 * The author row of a post: avatar, name, level, floor and a line of text (the time or the
 * post's text). The author's own row has its name selected.
 */
public class HorizontalPostAuthorView extends LinearLayout {
    /** Query parameter that makes an avatar URL change with each bind, so it is loaded afresh. */
    public static final String AVATAR_PARAM = "t=";
    public static final String TIME_PARAM = AVATAR_PARAM;

    public NGImageView avatarView;
    public TextView nameView;
    public TextView levelView;
    public TextView floorView;
    public TextView contentText;

    public HorizontalPostAuthorView(Context context) {
        this(context, null);
    }

    public HorizontalPostAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.forum_post_author_view, this, true);
        avatarView = (NGImageView) findViewById(R.id.post_author_avatar);
        nameView = (TextView) findViewById(R.id.post_author_name);
        levelView = (TextView) findViewById(R.id.post_author_level);
        floorView = (TextView) findViewById(R.id.post_author_floor);
        contentText = (TextView) findViewById(R.id.post_author_text);
    }

    public void setAuthorInfo(String avatarUrl, String name, String level, String floor, String text, boolean own) {
        // An empty URL clears the avatar, so a recycled row shows no stale one.
        avatarView.setImageURL(avatarUrl, null, null);
        nameView.setText(name);
        nameView.setSelected(own);
        setText(levelView, level);
        setText(floorView, floor);
        setText(contentText, text);
    }

    public void bind(String avatarUrl, String name, String level, String floor, String text, boolean own) {
        setAuthorInfo(avatarUrl, name, level, floor, text, own);
    }

    public void bindData(String avatarUrl, String name, String level, String floor, String text, boolean own) {
        setAuthorInfo(avatarUrl, name, level, floor, text, own);
    }

    /** A tap on the avatar or the name goes to the listener, with the target as the views' tag. */
    public void setOnAuthorClickListener(View.OnClickListener listener, ReplyTarget target) {
        avatarView.setTag(target);
        nameView.setTag(target);
        avatarView.setOnClickListener(listener);
        nameView.setOnClickListener(listener);
    }

    public void setAuthorClickListener(View.OnClickListener listener, ReplyTarget target) {
        setOnAuthorClickListener(listener, target);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
