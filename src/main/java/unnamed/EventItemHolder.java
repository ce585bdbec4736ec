package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * The views of a game row of the game calendar, kept on the row as its tag.
 */
final class EventItemHolder {
    NGImageView iconView;
    ImageView giftBadge;
    NGImageView activityIconView;
    ImageView tagIcon;
    TextView nameText;
    TextView infoText;
    TextView typeText;
    TextView hotText;
    View downloadLayout;
    ImageView downloadIcon;
    TextView downloadText;
    CircularProgressButton actionButton;
    SmoothProgressTextView progressView;
}
