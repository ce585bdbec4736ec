/*
 * Shows a small tip popup near a click inside parentView. When the tip is tapped, it passes
 * targetId to AppUtils.handleDownloadUrl and dismisses the popup. show computes the position and
 * picks an up or down background. Each call builds a new PopupWindow.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class RecommendTipPopup implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    private String targetId;

    private PopupWindow popupWindow;

    public RecommendTipPopup(Context context, String targetId) {
        this.context = context;
        this.targetId = targetId;

        this.inflater = LayoutInflater.from(context);
    }

    public final void show(View parentView, float clickX, float clickY, int position) {
        final Pair<Point, Boolean> pair;

        // The parent's top padding is used as an offset, and its y position in the window decides
        // whether the tip goes below or above the click.
        int youiHeight = parentView.getPaddingTop();
        int[] location = new int[2];
        parentView.getLocationInWindow(location);
        int youiLocation = location[1];

        Resources resources = this.context.getResources();
        float x = clickX - ((float) resources.getDimensionPixelSize(R.dimen.recommend_group_split_height)) / 2.0f;
        float y = clickY - (float) resources.getDimensionPixelSize(R.dimen.recommend_group_popup_height);

        float size = (float) resources.getDimensionPixelSize(R.dimen.recommend_group_popup_height);

        Point point = new Point();
        point.x = (int) x;
        boolean covered;
        // When the parent's top lies above position, the tip goes below the click, offset by the
        // top padding, with the up background; otherwise it goes above with the down background.
        // For example, with recommend_group_popup_height 60 px and clickY 500, the above case
        // gives y = 500 - 60 - 60 = 380, and the below case gives 500 plus the padding.
        if (youiLocation < position) {
            covered = true;
            point.y = (int) clickY + youiHeight;
        } else {
            covered = false;
            point.y = ((int) y) - ((int) size);
        }

        pair = new Pair(point, covered);


        int windowX = pair.first.x;
        int windowY = pair.first.y;
        boolean type = pair.second;

        this.popupWindow = new PopupWindow(this.context);
        final View contentView = this.inflater.inflate(R.layout.recommend_tip_popup, null);
        final TextView tipTextView = (TextView) contentView.findViewById(R.id.recommend_tip_text_view);

        if (type) {
            tipTextView.setPadding(0, 2, 0, 0);
            tipTextView.setBackgroundResource(R.drawable.recommend_group_popup_up);
        } else {
            tipTextView.setPadding(0, 0, 0, 2);
            tipTextView.setBackgroundResource(R.drawable.recommend_group_popup_down);
        }
        contentView.findViewById(R.id.recommend_tip_text_view).setOnClickListener(this);

        this.popupWindow.setContentView(contentView);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable drawable = new ColorDrawable(android.R.color.transparent);
        this.popupWindow.setBackgroundDrawable(drawable);
        // Being outside-touchable while having a background drawable lets a touch outside the
        // popup dismiss it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            // With no gravity the popup sits at windowX/windowY measured from the top-left of
            // the window.
            this.popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, windowX, windowY);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.recommend_tip_text_view) {
            AppUtils.handleDownloadUrl(this.targetId);
            // The popup is dismissed and dropped only after the target is handed off, and the next
            // show creates a fresh one.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
        }
    }
}
