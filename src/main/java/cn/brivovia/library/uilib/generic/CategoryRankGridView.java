/*
 * Configures a white, four-column GridView with fixed spacing and measures it to the height of all
 * its rows, so it can sit inside a scrolling parent without scrolling on its own.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CategoryRankGridView extends GridView {

	public CategoryRankGridView(Context context) {
		super(context);
		setupGrid();
	}

	public CategoryRankGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupGrid();
	}

	public CategoryRankGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupGrid();
	}

	private void setupGrid() {
		setCacheColorHint(Color.TRANSPARENT);
		setNumColumns(4);
		setBackgroundColor(Color.WHITE);
		setVerticalScrollBarEnabled(true);
		setVerticalSpacing(5);
		setHorizontalSpacing(3);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits carry the mode; with AT_MOST, the grid reports the full height of its content.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// An IllegalArgumentException during detaching is ignored.
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
		}
	}
}
