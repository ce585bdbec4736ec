package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull-to-refresh frame whose header is shown only on the tabs that refresh: hideHeader turns
 * the pull off, showHeader puts the given header back and turns it on.
 */
public class HeaderPtrFrameLayout extends PtrFrameLayout {

    public HeaderPtrFrameLayout(Context context) {
        super(context);
    }

    public HeaderPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideHeader() {
        setEnabled(false);
        if (getHeaderView() != null) {
            getHeaderView().setVisibility(View.GONE);
        }
    }

    public void showHeader(View header) {
        if (getHeaderView() != header) {
            setHeaderView(header);
        }
        header.setVisibility(View.VISIBLE);
        setEnabled(true);
    }
}
