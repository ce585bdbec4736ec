/*
 * Continues a vote after the login check. On success it locks the panel, collects the chosen
 * option ids and sends a VoteRequest whose result goes to VoteRequestListener. On failure nothing
 * changes.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;

import org.json.JSONObject;

final class VoteLoginCallback extends JsonResultCallback {
    final VoteClickListener clickListener;

    VoteLoginCallback(VoteClickListener listener, LoginRequest request) {
        super(request);
        clickListener = listener;
    }

    @Override
    public final void onResult(boolean success, JSONObject jsonData) {
        if (success) {
            VotePanel votePanel = clickListener.votePanel;
            // Disabling the button and clearing canVote before the request stops further submits
            // and option picks until a reply arrives.
            votePanel.setSubmitState(false, votePanel.app.getString(R.string.forum_vote_now_vote));
            votePanel.canVote = false;
            StringBuilder builder = ToastUtil.newStringBuilder();
            for (VoteInfo option: votePanel.voteDetail.voteInfos)
                if (option.isMine) {
                    builder.append(option.optionId).append("|");
                }
            // Ids are joined with "|" and the last separator is cut off, so options 4 and 7 give
            // "4|7".
            String selected = builder.substring(0, builder.length() - 1);
            VoteRequest request = new VoteRequest(votePanel.thread.thread.tid, selected);
            RequestSender.getInstance().sendRequest(request, new VoteRequestListener(votePanel));
        }
    }
}
