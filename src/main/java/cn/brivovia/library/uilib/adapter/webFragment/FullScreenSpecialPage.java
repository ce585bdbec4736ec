/*
 * Shows a SpecialPage without its toolbar: after the base builds the content once, the toolbar is
 * hidden and the refresh layout's bottom margin set to 0, then the repeated base call returns the
 * existing view.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FullScreenSpecialPage extends SpecialPage implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            super.onCreateView(layoutInflater, container, savedInstanceState);
            if (this.toolBar != null) {
                this.toolBar.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) this.refreshLayout.getLayoutParams()).bottomMargin = 0;
            }
        }
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }
}
