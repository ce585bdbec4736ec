/*
 * Receives the result of the login check started by ScoreCommentClickListener. On success it
 * builds a CommentParameter with the game id, the version name and stat info, and puts it into a
 * Bundle under "parameter". It then starts CommentDialogPage for a result, with a
 * CommentCountListener for the holder handling the reply. A failed login does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.CommentCountListener;
import cn.brivovia.library.stat.StatInfo;

import org.json.JSONObject;

final class ScoreCommentCallback extends LoginCallback
{
    final ScoreCommentClickListener outer;
    
    ScoreCommentCallback(final ScoreCommentClickListener outer, final LoginRequest loginRequest) {
        super(loginRequest);
        this.outer = outer;
    }
    
    // 登录成功后打开打分评论窗口
    @Override
    public final void onResult(final boolean b, final String s, final JSONObject jsonObject) {
        if (b) {
            final StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_scorecomment";
            statInfo.a1 = "zq_xq-yxpl";
            // The game id and version come from the holder's callback, reached through the
            // listener that created this callback.
            statInfo.a2 = String.valueOf(this.outer.holder.callback.gameId);
            final CommentParameter commentParameter = new CommentParameter();
            // The type is derived from the REPLY constant, so changing that constant also changes
            // the type sent here.
            commentParameter.type = CommentParameter.CommentType.REPLY - 1;
            commentParameter.gameId = String.valueOf(this.outer.holder.callback.gameId);
            commentParameter.gameVersion = this.outer.holder.callback.versionName;
            commentParameter.statInfo = statInfo;
            final Bundle arguments = new Bundle();
            arguments.putParcelable("parameter", commentParameter);
            FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(CommentDialogPage.class.getName(), arguments, new CommentCountListener(this.outer.holder), false, false);
            StatisticsTracker.getInstance().addStat("btn_scorecomment", "zq_xq-yxpl", String.valueOf(this.outer.holder.callback.gameId));
        }
    }
}
