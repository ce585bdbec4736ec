package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;

/**
 * The show/hide switch of one game row on the edit page: it records whether the game is shown on
 * the home page.
 */
public final class GameToggleListener implements CompoundButton.OnCheckedChangeListener {
    final UserInfoEditFragment.GameListAdapter adapter;
    final UserInfoEditFragment.GameViewHolder holder;
    final UserPlayGame game;

    public GameToggleListener(UserInfoEditFragment.GameListAdapter adapter, UserInfoEditFragment.GameViewHolder holder, UserPlayGame game) {
        this.adapter = adapter;
        this.holder = holder;
        this.game = game;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        game.isVisible = isChecked;
    }
}
