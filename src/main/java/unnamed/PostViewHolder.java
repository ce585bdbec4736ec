/*
 * Plain holder of view references for one post row. It has only public fields and no constructor
 * logic, so every field is null until something assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;

public final class PostViewHolder {
    public View rootView;

    public TextView statusView;

    public HorizontalPostAuthorView authorView;
    public TextView timeView;
    public View footerView;

    public LinearLayout extraContainer;
    public View bottomDivider;

    public RelativeLayout headerLayout;
    public NGImageView avatarView;
    public TextView titleView;
    public TextView floorView;
    public TextView dateView;

    public TextView moreTextView;
    public View moreView;

    /**
     * Row for up to four pictures, shown through the imageOne to imageFour slots below.
     */
    public LinearLayout imageRow;
    public NGImageView imageOne;
    public NGImageView imageTwo;
    public NGImageView imageThree;
    public NGImageView imageFour;

    public TextView viewCountView;
    public TextView replyCountView;
    /** Opens the picture viewer on the post's pictures (their addresses are its items). */
    public ImagePreviewClickListener actionBar;
    public TextView replyTextView;

    public View dividerView;
    public TextView expandButton;
    public TextView bodyView;
    public ExpandableTextLayout expandableText;

    public LinearLayout tagContainer;
    /**
     * A second ImagePreviewClickListener slot, separate from actionBar although both have the same
     * type.
     */
    public ImagePreviewClickListener imageClickListener;
}
