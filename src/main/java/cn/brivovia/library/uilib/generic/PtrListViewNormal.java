/*
 * A pull-to-refresh frame whose one content child is a BottomLoadListView. Every constructor
 * builds that list in code with the frame's own attributes and style. No header or refresh handler
 * is set here.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 拥有下拉刷新和底部加载新的列表
 */
public class PtrListViewNormal extends PtrFrameLayout {
    public BottomLoadListView listView;

    public PtrListViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView(context, attrs, defStyle);
    }

    public PtrListViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView(context, attrs, 0);
    }

    public PtrListViewNormal(Context context) {
        super(context);
        initListView(context, null, 0);
    }

    private void initListView(Context context, AttributeSet attrs, int defStyle) {
    	/**
    	 * 此处PtrListViewNormal 只有一个 BottomLoadListView
    	 * 也就是 ListView 此处未加层次
    	 */
        listView = new BottomLoadListView(context, attrs, defStyle);
        // Added straight to the frame, with no container layer between them.
        this.addView(listView);
    }

    /**
     * 这里拦截处理异常
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception from restoring saved state is caught and ignored, so a state mismatch
        // doesn't stop the screen from showing.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // ignore
        }
    }
}
