/*
 * Shows up to nine photos as equal square cells: setPhotos replaces all children with image views
 * and picks the column count, onMeasure and onLayout size and place them on that grid, and onClick
 * turns a tap into the photo's index through the tag set on each view.
 */
package cn.brivovia.sns.base.widget.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import unnamed.PhotoItem;

/**
 * Up to nine photos of a topic in a grid: one photo alone, four in two columns, any other count
 * in three columns. A tap on a photo reports its index.
 */
public class NineGridlayout extends ViewGroup implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /** A listener that names the tap a photo click: it hears every item click. */
    public interface OnPhotoClickListener extends OnItemClickListener {
        void onPhotoClick(int index);

        /**
         * Forwards to onPhotoClick, so an implementation only has to write onPhotoClick.
         */
        @Override
        default void onItemClick(int index) {
            onPhotoClick(index);
        }
    }

    public static final int MAX_PHOTOS = 9;

    public OnItemClickListener itemClickListener;
    private final int gap;
    private int columns = 3;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setPhotos(List<PhotoItem> photos) {
        removeAllViews();
        int count = photos == null ? 0 : Math.min(MAX_PHOTOS, photos.size());
        // One photo uses one column, exactly four use two, any other count three; photos past nine
        // are dropped and a null list leaves the grid empty.
        columns = count == 1 ? 1 : (count == 4 ? 2 : 3);
        for (int i = 0; i < count; i++) {
            NGImageView image = new NGImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag is the index onClick reports.
            image.setTag(i);
            image.setOnClickListener(this);
            image.setImageURL(photos.get(i).url, null, null);
            addView(image);
        }
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null && v.getTag() instanceof Integer) {
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    private int cellSize(int width) {
        int usable = width - getPaddingLeft() - getPaddingRight();
        // A lone photo takes two thirds of the inner width; otherwise each cell is a third of it
        // less two gaps, even with two columns, so a four-photo grid spans two thirds. Width 300,
        // no padding, gap 4: cells are 97, a lone photo 200.
        return columns == 1 ? usable * 2 / 3 : (usable - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Five photos at cell 97 give two rows and a height of 2 × 97 + 4 plus padding; with no
        // children the height is 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Row and column come from the index: with three columns, index 4 sits in row 1,
            // column 1.
            int x = getPaddingLeft() + (i % columns) * (cell + gap);
            int y = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
