/*
 * RecyclerView row for one media item: a cover image plus optional content held in a ViewStub that
 * is inflated the first time it is shown.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

public final class MediaHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    private ViewStub contentStub;

    public MediaHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.cover);
        contentStub = (ViewStub) itemView.findViewById(R.id.view_stub_content);
        // Every row starts with MediaClickListener on the whole item; setClickListener adds a
        // separate listener on the image and the stub.
        itemView.setOnClickListener(new MediaClickListener(this));
    }

    public final void setContentVisible(boolean visible) {
        if (visible) {
            if (contentStub.getParent() != null) {
                // 未创建的时候，ViewStub的parent不为空
                contentStub.inflate();
            } else {
                // After inflation, setting the stub's visibility applies to the inflated view, so
                // later show and hide calls toggle the content.
                contentStub.setVisibility(View.VISIBLE);
            }
        } else {
            contentStub.setVisibility(View.GONE);
        }
    }

    public final void setClickListener(View.OnClickListener listener) {
        if (contentStub != null) {
            contentStub.setOnClickListener(listener);
        }
        imageView.setOnClickListener(listener);
    }
}
