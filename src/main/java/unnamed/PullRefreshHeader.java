/*
 * Shows a pull-to-refresh frame's state as text, with a progress bar while refreshing and an
 * optional title line. The frame drives it through its callbacks: reset and prepare show "pull
 * down" and the title, pulling past the refresh distance switches to "release", begin shows the
 * spinner, and complete hides it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import cn.brivovia.gamemanager.R;

/**
 * The header shown above a pulled list: "pull down", "release", "refreshing", "done", and an
 * optional title line.
 */
public class PullRefreshHeader extends LinearLayout implements PullRefreshListener {

    /**
     * Read only in onUIReset, so a title set after construction appears at the next reset or
     * refresh prepare. A null or empty title hides the line.
     */
    public String title;
    private final TextView stateView;
    private final TextView titleView;
    private final ProgressBar progressBar;

    public PullRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, true);
        stateView = (TextView) findViewById(R.id.pull_refresh_state);
        titleView = (TextView) findViewById(R.id.pull_refresh_title);
        progressBar = (ProgressBar) findViewById(R.id.pull_refresh_progress);
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        stateView.setText(R.string.pull_refresh_pull_down);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Resets first, so the "done" text from the previous refresh does not linger into the new
     * pull.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        onUIReset(frame);
    }

    /**
     * Replaces the interface's default, which forwards to onRefreshBegin, so the start of a
     * refresh is handled here instead.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        stateView.setText(R.string.pull_refresh_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        stateView.setText(R.string.pull_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int lastPos, int currentPos,
            float lastPercent, float currentPercent) {
        // currentPercent is the current offset over the refresh distance. For example, 120 / 100 =
        // 1.2 shows "release" and 80 / 100 = 0.8 keeps "pull down". Only a pull under touch in the
        // prepare status changes the text.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            stateView.setText(currentPercent >= 1F ? R.string.pull_refresh_release : R.string.pull_refresh_pull_down);
        }
    }
}
