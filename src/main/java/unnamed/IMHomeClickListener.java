package unnamed;

import android.view.View;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

public final class IMHomeClickListener implements View.OnClickListener {
    final IMHomeFragment fragment;

    public IMHomeClickListener(IMHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only the back and plus buttons act. Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.back_btn:
                this.fragment.onBackPressed();
                return;
            case R.id.ib_more_operation:
                this.fragment.showMoreMenu();
                return;
            default:
                return;
        }
    }
}
