/*
 * Shows a game's must-read notice: initViews finds the description text view and bindData sets it
 * from the bound PlayerMustReadInfo, so initViews must run first.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.PlayerMustReadInfo;

public final class MustReadHolder extends GameDetailViewHolder {
    TextView descriptionView;

    public MustReadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initViews() {
        this.descriptionView = (TextView) this.rootView.findViewById(R.id.player_must_read_description);
    }

    @Override
    public final void bindData() {
        this.descriptionView.setText(((PlayerMustReadInfo) this.data.data).description);
    }
}
