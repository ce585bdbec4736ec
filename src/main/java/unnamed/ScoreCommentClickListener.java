/*
 * Starts the score-and-comment flow on tap by asking the foreground login handler to check login.
 * The ScoreCommentCallback it passes opens the comment dialog once login succeeds. The request's
 * title and message come from string resources, with source "floatview" and an empty stat a1.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

final class ScoreCommentClickListener implements View.OnClickListener
{
	
	final BrivoViaClientApplication application;
	final GameCommentViewHolder holder;
	
	ScoreCommentClickListener(final GameCommentViewHolder holder,
			final BrivoViaClientApplication application) {
        this.holder = holder;
        this.application = application;
	}
	
	@Override
	public final void onClick(final View v) {
		ForegroundLoginHandler.getInstance().checkLogin(new ScoreCommentCallback(this, GameCommentViewHolder.createScoreRequest(this.application.getString(R.string.posts_detail_login_my_threads), this.application.getString(R.string.score_comment_login_desc, new Object[] { this.application.getString(R.string.score_comment_login_title) }), "floatview", "")), "");
	}
}
