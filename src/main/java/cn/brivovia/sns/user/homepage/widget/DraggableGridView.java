/*
 * Lays out child tiles in a fixed-column grid and lets the user reorder them by long press and
 * drag. addView wires each plain tile's tap to itemClickListener and its long press to
 * onLongClick, which records draggedView and dragIndex. From then on onInterceptTouchEvent takes
 * the gesture, onTouchEvent moves the tile with the finger, and drop hit-tests the release point,
 * moves the child and tells dragCallback. onMeasure and onLayout both use cellSize and spacing, so
 * the measured height matches the rows that are placed.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import unnamed.PhotoDragCallback;

/**
 * The photo grid of the home pages: children are laid out in rows of columnCount cells of
 * itemSize, itemSpacing apart (also before the first and after the last cell). A tap reports the
 * child's index to itemClickListener; when draggable, a long press picks a tile up and dropping it
 * on another tile moves it there (the child order is the photo order).
 */
public class DraggableGridView extends ViewGroup implements View.OnLongClickListener {
    /**
     * Static, so it is shared by every instance: when itemSize is unset, a cell takes this
     * fraction of width / columnCount and the rest of the width goes to the gaps.
     */
    public static float itemSizeRatio = 0.9F;

    public int columnCount = 4;
    public int itemSize;
    public int itemSpacing;
    /**
     * Written by onMeasure: rows times the cell size, plus one gap above each row and one below
     * the last, or 0 when there are no children.
     */
    public int contentHeight;
    public boolean squareItems = true;
    public boolean draggable = true;
    public boolean editable = true;
    public AdapterView.OnItemClickListener itemClickListener;
    public ScrollView parentScrollView;

    private PhotoDragCallback dragCallback;
    /**
     * Non-null only between a long press and drop; while it is set, the grid intercepts every
     * touch event.
     */
    private View draggedView;
    private int dragIndex = -1;
    private float downX;
    private float downY;

    public DraggableGridView(Context context) {
        super(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragCallback(PhotoDragCallback callback) {
        this.dragCallback = callback;
    }

    @Override
    public void addView(final View child) {
        super.addView(child);
        // A tile that brings its own click listener (the add tile) keeps it and is not dragged.
        if (child.hasOnClickListeners()) {
            return;
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at tap time rather than captured, so it stays correct after
                // tiles are reordered; the id passed equals the index and the parent argument is
                // null.
                int index = indexOfChild(v);
                if (itemClickListener != null && index >= 0) {
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
        child.setOnLongClickListener(this);
    }

    private int cellSize(int width) {
        if (itemSize > 0) {
            return itemSize;
        }
        // Example: a width of 1000 with 4 columns gives 1000 / 4 * 0.9 = 225.
        return Math.round((float) width / columnCount * itemSizeRatio);
    }

    private int spacing(int width, int size) {
        // An explicit itemSize or itemSpacing is used as it is, so itemSpacing may then be 0;
        // otherwise the leftover width is split into columnCount + 1 equal gaps, e.g. (1000 - 4 *
        // 225) / 5 = 20.
        if (itemSpacing > 0 || itemSize > 0) {
            return itemSpacing;
        }
        return Math.max(0, (width - size * columnCount) / (columnCount + 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = cellSize(width);
        int gap = spacing(width, size);
        int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, squareItems ? childSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // Ceiling division: 5 tiles in 4 columns make 2 rows, so with size 225 and gap 20 the
        // height is 2 * 225 + 3 * 20 = 510.
        int rows = (count + columnCount - 1) / columnCount;
        contentHeight = rows == 0 ? 0 : rows * size + (rows + 1) * gap;
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int size = cellSize(width);
        int gap = spacing(width, size);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column 3, with size 225 and gap 20, starts at 20 + 3 * 245 = 755 and ends at 980,
            // which leaves the last 20-pixel gap.
            int left = gap + (i % columnCount) * (size + gap);
            int top = gap + (i / columnCount) * (size + gap);
            // The height comes from the measure pass, so non-square tiles keep their own height
            // while rows stay size + gap apart.
            child.layout(left, top, left + size, top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!draggable || !editable) {
            return false;
        }
        draggedView = v;
        dragIndex = indexOfChild(v);
        // Returning true consumes the long press, and the parent scroll view is kept from taking
        // the moves that follow.
        v.setAlpha(0.6F);
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded for every gesture, before any long press, so the tile's translation is
            // measured from the original touch point.
            downX = ev.getX();
            downY = ev.getY();
        }
        if (draggedView != null && ev.getAction() == MotionEvent.ACTION_UP) {
            drop(indexAt(ev.getX(), ev.getY()));
            return true;
        }
        // Once a tile is picked up, the rest of the gesture is intercepted and handled by
        // onTouchEvent.
        return draggedView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (draggedView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                draggedView.setTranslationX(ev.getX() - downX);
                draggedView.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                drop(indexAt(ev.getX(), ev.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(-1);
                break;
            default:
                break;
        }
        return true;
    }

    private int indexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses layout bounds, which ignore translation, so releasing over the dragged tile's
            // own cell hits its original index and nothing moves.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void drop(int target) {
        View view = draggedView;
        int from = dragIndex;
        // State is reset first, and the tile's alpha and offset are restored whether or not a move
        // follows; a cancel passes -1 and only restores.
        draggedView = null;
        dragIndex = -1;
        view.setAlpha(1.0F);
        view.setTranslationX(0);
        view.setTranslationY(0);
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(false);
        }
        if (target >= 0 && target != from) {
            // Removing first shifts later indices, so inserting at target puts the tile exactly
            // there: moving from 1 to 3 among five tiles leaves it at index 3. super.addView
            // inserts without the listener setup of addView(View).
            removeViewAt(from);
            super.addView(view, target);
            if (dragCallback != null) {
                dragCallback.onItemMoved(from, target);
            }
        }
    }
}
