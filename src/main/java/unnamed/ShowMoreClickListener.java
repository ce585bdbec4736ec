package unnamed;

import android.view.View;

/**
 * The "more" cell of the liked users grid: shows every user and tells the grid's expand listener.
 */
final class ShowMoreClickListener implements View.OnClickListener {
    final LikedUsersAdapter adapter;

    ShowMoreClickListener(LikedUsersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.setCount(this.adapter.grid.getMaxCount());
        if (this.adapter.grid.expandListener != null) {
            this.adapter.grid.expandListener.onSuccess(true);
        }
    }
}
