/*
 * Inflates the member sort popup once and exposes its four sort rows and their arrow views as
 * public fields. The caller uses these fields to show, hide or turn the arrow of the active sort,
 * and reads or sets menuType. All four rows report to one shared click listener, which has to tell
 * them apart by the clicked view. Nothing here shows the window.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The member list's sort menu: default (join time), contribution, level and activity, each with
 * the arrow that shows the order of the current sort. menuType is the current sort field.
 */
public final class MemberSortPopup {
    public final PopupWindow popupWindow;
    public final View defaultItem;
    public final View contributionItem;
    public final View levelItem;
    public final View activeItem;
    public final View defaultArrow;
    public final View contributionArrow;
    public final View levelArrow;
    public final View activeArrow;
    /**
     * Not set in the constructor, so it stays null until the caller assigns it.
     */
    public String menuType;

    public MemberSortPopup(Context context, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.guild_member_sort_popup, null);
        defaultItem = view.findViewById(R.id.sort_default);
        contributionItem = view.findViewById(R.id.sort_contribution);
        levelItem = view.findViewById(R.id.sort_level);
        activeItem = view.findViewById(R.id.sort_active);
        defaultArrow = view.findViewById(R.id.sort_default_arrow);
        contributionArrow = view.findViewById(R.id.sort_contribution_arrow);
        levelArrow = view.findViewById(R.id.sort_level_arrow);
        activeArrow = view.findViewById(R.id.sort_active_arrow);
        defaultItem.setOnClickListener(onClickListener);
        contributionItem.setOnClickListener(onClickListener);
        levelItem.setOnClickListener(onClickListener);
        activeItem.setOnClickListener(onClickListener);
        // Wrap-content sizing lets the window take its layout's measured size.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets a PopupWindow close on outside touches on older
        // Android versions. Together with setOutsideTouchable(true), a tap outside closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes key events, so back closes it instead of reaching the page.
        popupWindow.setFocusable(true);
    }
}
