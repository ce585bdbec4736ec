package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;

import java.util.List;

/**
 * A section card of the single game channel: subclasses add their views to container once per
 * section (createViews) and fill them (bindData). A section with a title gets a header row
 * (more_frame) whose "more" button opens what createMoreListener returns.
 */
public abstract class SingleGameBaseHolder extends RecyclerView.ViewHolder {
    protected final Context context;
    public LinearLayout container;
    public SingleGameData gameData;
    /** Whether the channel page is showing (a banner only scrolls then). */
    public boolean isVisible = true;

    public SingleGameBaseHolder(View view) {
        super(view);
        this.context = view.getContext();
        if (view instanceof LinearLayout) {
            this.container = (LinearLayout) view;
        }
    }

    public void createViews() {
        container.removeAllViews();
        if (gameData == null || TextUtils.isEmpty(gameData.title)) {
            return;
        }
        LinearLayout header = new LinearLayout(context);
        header.setId(R.id.more_frame);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(gameData.title);
        title.setTextColor(context.getResources().getColor(R.color.text_333333));
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        View.OnClickListener moreListener = createMoreListener();
        if (moreListener != null) {
            TextView more = new TextView(context);
            more.setText(R.string.zq_more);
            more.setOnClickListener(moreListener);
            header.addView(more);
        }
        container.addView(header);
    }

    public abstract void bindData();

    /** What the header's "more" button opens; null shows no button. */
    protected View.OnClickListener createMoreListener() {
        return null;
    }

    /**
     * Counts the pictures or games shown in {@code view} as seen: each stat not yet reported is
     * reported once; the view keeps the stats as its tag.
     */
    protected void registerExposure(View view, List<ExposureStat> stats) {
        view.setTag(stats);
        if (stats == null) {
            return;
        }
        for (ExposureStat exposure : stats) {
            if (exposure != null && exposure.enable && exposure.stat != null) {
                exposure.enable = false;
                StatisticsTracker.getInstance().addStat(exposure.stat.action, exposure.stat.a1, exposure.stat.a2, exposure.stat.a3);
            }
        }
    }
}
