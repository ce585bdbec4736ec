/*
 * Holds one video row: it finds the thumbnail, the title and two ViewStubs for tags, and prepares
 * rounded image options sized by the small corner radius dimension. position and videoInfo are
 * read by GameVideoClickListener and LiveVideoClickListener, so videoInfo must be set before
 * either is clicked.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

public final class GameVideoHolder extends RecyclerView.ViewHolder {
    public ImageOptions.DisplayOptions imageOptions;
    public ViewStub liveStub;
    int position;
    private View rootView;
    public ViewStub tagStub;
    public ImageView thumbnail;
    public TextView titleView;
    public GameVideoInfo videoInfo;

    public GameVideoHolder(View itemView, int position) {
        super(itemView);
        this.rootView = itemView;
        this.position = position;
        this.thumbnail = (ImageView) this.rootView.findViewById(R.id.img_thumb);
        this.tagStub = (ViewStub) this.rootView.findViewById(R.id.title_tag_stub);
        this.liveStub = (ViewStub) this.rootView.findViewById(R.id.live_tag_stub);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        this.imageOptions = ImageOptionsFactory.getRoundedAlphaOptionsSmall(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.img_corner_radius_small));
    }

    /**
     * Showing inflates the stub the first time and only changes visibility afterward, because
     * ViewStub.inflate replaces the stub in its parent and can be called once; hiding only sets
     * GONE, which inflates nothing.
     */
    public static void setStubVisible(ViewStub stub, boolean visible) {
        if (visible) {
            // a stub still attached to a parent has not been inflated yet
            if (stub.getParent() != null) {
                stub.inflate();
            } else {
                stub.setVisibility(View.VISIBLE);
            }
        } else {
            stub.setVisibility(View.GONE);
        }
    }
}
