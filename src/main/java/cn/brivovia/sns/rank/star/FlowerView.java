/*
 * Draws a horizontal row of flower icons, each showing either the grey or the yellow image.
 * setTotalCount clears the row and adds that many grey icons. setSelectedCount then paints the
 * first N children yellow and the rest grey. The selection is clamped to the children that
 * actually exist, so it takes effect only after setTotalCount has built the row.
 */
package cn.brivovia.sns.rank.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * For 空鲜花 、 实鲜花图片
 */
public class FlowerView extends LinearLayout {
    private static final String TAG = FlowerView.class.getSimpleName();

    /**
     * 鲜花总数
     */
    public int totalCount;

    /**
     * 选中的鲜花数
     */
    public int selectedCount;

    private int itemPadding;

    private int filledResId = R.drawable.flower_show_yellow_2;

    private int emptyResId = R.drawable.flower_show_grey_2;

    public FlowerView(Context context) {
        super(context);
        init();
    }

    public FlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads the right padding placed after each icon; it must run before any icon is created,
     * because createFlower reads it.
     */
    private void init() {
        itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.sns_flower_bar_padding);
        filledResId = R.drawable.flower_show_yellow_2;
        emptyResId = R.drawable.flower_show_grey_2;
    }

    /**
     * Negative totals are rejected and zero leaves the row empty. The old icons are removed, so
     * any earlier selection is lost and setSelectedCount must be called again.
     */
    public final void setTotalCount(int flowerCount) {
        if (flowerCount < 0) {
            throw new IllegalArgumentException("totalCount can not less than 0");
        }
        this.totalCount = flowerCount;
        // 默认为空花
        removeAllViews();
        addEmptyTo(flowerCount);
    }

    private void addEmptyTo(int flowerCount) {
        int index = 0;
        int length = flowerCount;
        while (index < length) {
            ImageView imgView = createFlower(emptyResId);
            addView(imgView);
            index++;
        }
    }


    /**
     * The count is clamped to the range 0 to the number of children: 5 on a row of 3 becomes 3,
     * and -1 becomes 0. Every icon is repainted, so lowering the count turns the trailing icons
     * grey again.
     */
    public final void setSelectedCount(int flowerCount) {
        this.selectedCount = flowerCount;
        this.selectedCount = (flowerCount < 0) ? 0 : flowerCount;
        final int totalFlower = getChildCount();
        this.selectedCount = (flowerCount > totalFlower) ? totalFlower : selectedCount;
        for (int index = 0; index < totalFlower; index++) {
            View item = getChildAt(index);
            // Only ImageView children are repainted, but other children still count toward the
            // clamp and the indices.
            if (item instanceof ImageView) {
                int resId = (index < selectedCount) ? filledResId : emptyResId;
                ImageView flower = (ImageView) item;
                flower.setImageResource(resId);
            }
        }
    }

    /**
     * Each icon wraps its content and gets padding on the right only, so the gap follows every
     * icon, the last one included.
     */
    private ImageView createFlower(int resId) {
        final ImageView icon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setPadding(0, 0, itemPadding, 0);
        icon.setImageResource(resId);
        return icon;
    }
}
