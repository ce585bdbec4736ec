/*
 * ListView with a white background and a transparent cache hint that measures itself against a
 * very large AT_MOST height. It therefore grows to fit all of its rows instead of scrolling inside
 * a bounded parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

public final class ExpandedListView
extends ListView {

	public ExpandedListView(Context context) {
		super(context);
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(Color.WHITE);
		setVerticalScrollBarEnabled(true);
		setSelector(R.drawable.expanded_list_selector);
	}

	@Override
	protected final void onMeasure(int i, int j) {
		super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(0x1fffffff, View.MeasureSpec.AT_MOST));
	}
}
