/*
 * A compound view that inflates a title and a content text view into itself and offers setters for
 * their text and for the content hint. A click on the content view is forwarded to the optional
 * ContentClickListener.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

public class TextInfoPanel extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;

    public TextInfoPanel(Context context) {
        this(context, null);
    }

    public TextInfoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other two constructors chain here; the layout is inflated directly into this
     * RelativeLayout, so info_title and info_content are found on the panel itself.
     */
    public TextInfoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.text_info_panel, this);
        titleView = (TextView) findViewById(R.id.info_title);
        contentView = (TextView) findViewById(R.id.info_content);
        titleView.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The hint is shown only while the content text is empty.
     */
    public final void setContentHint(String hint) {
        contentView.setHint(hint);
    }

    /**
     * Package-private and assigned directly; while it is null, clicks are ignored.
     */
    ContentClickListener listener;

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.info_title) {
            if (listener != null) {
            }

        } else if (i == R.id.info_content) {
            if (listener != null) {
                listener.onContentClick();
            }
        }
    }

    public interface ContentClickListener {
        void onContentClick();
    }
}
