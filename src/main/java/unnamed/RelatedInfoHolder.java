/*
 * Shows a game's version, update time and support details and wires its feedback and report
 * buttons. initViews looks up the five views and must run before bindData, which casts data.data
 * to GameRelatedInfo and formats each value into a string resource.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;

public final class RelatedInfoHolder extends GameDetailViewHolder {
    private TextView versionText;
    private TextView updateTimeText;
    private TextView supportText;
    private Button feedbackButton;
    private Button reportButton;

    public RelatedInfoHolder(View root) {
        super(root);
    }

    @Override
    public void initViews() {
        versionText = (TextView) rootView.findViewById(R.id.game_version);
        updateTimeText = (TextView) rootView.findViewById(R.id.game_update_time);
        supportText = (TextView) rootView.findViewById(R.id.game_details);
        feedbackButton = (Button) rootView.findViewById(R.id.bt_feedback);
        reportButton = (Button) rootView.findViewById(R.id.bt_report);
    }

    @Override
    public void bindData() {
        final GameRelatedInfo relatedInfo = (GameRelatedInfo) data.data;

        versionText.setText(context.getString(R.string.detail_game_version, relatedInfo.version));
        updateTimeText.setText(context.getString(R.string.detail_game_update_time, relatedInfo.updateTime));
        // Support text is computed by the model from the application instance rather than from
        // this holder's context.
        supportText.setText(context.getString(R.string.detail_support, relatedInfo.getSupportInfo(BrivoViaClientApplication.getInstance())));

        feedbackButton.setOnClickListener(new RelatedArticleClickListener(this));
        // The report listener captures relatedInfo so the report can include the version shown
        // here.
        reportButton.setOnClickListener(new ReportClickListener(this, relatedInfo));
    }
}
