/*
 * Dialog page, hosted by WebDialogActivity, where the user either replies to an existing comment
 * or rates a game with an optional text review. onCreateView reads a CommentParameter from the
 * arguments, picks the mode and restores any draft. The text and rating listeners keep the send
 * button and the overflow counter in step, and onClick validates the input and sends one request
 * of type 1801. onRequestFinished reports the outcome, writes callback JSON into the arguments and
 * hands them back as the result. Score-mode drafts live in a static in-memory map shared by every
 * instance and, after a successful post, in a CommentDraftStore.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.CommentDraft;
import unnamed.CommentDraftStore;
import unnamed.CommentRequestKeys;
import unnamed.DateTimeFormatter;
import unnamed.InstanceFactory;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class CommentDialogPage extends BaseFragmentWrapper implements TextWatcher, View.OnClickListener,
        RatingBar.OnRatingBarChangeListener, RequestManager.RequestListener {

    /**
     * Unsaved score-mode drafts keyed by the gameId string; being static, an entry outlives the
     * dialog that wrote it, so reopening the dialog for the same game in the same process restores
     * its text and rating.
     */
    private static HashMap<String, CommentDraft> draftCache = new HashMap<String, CommentDraft>();

    private TextView sendButton;
    private TextView cancelButton;
    private TextView titleView;
    private EditText contentEdit;
    private TextView wordCountView;
    private LoadingDialog loadingDialog;

    private View ratingContainer;
    private RatingBar ratingBar;
    private TextView ratingLabel;
    /**
     * True once the user has picked a non-zero rating by hand; it lets a rating-only post through
     * validation and keeps send enabled whatever the text length.
     */
    private boolean hasRated = false;

    /* store for score drafts */
    private CommentDraftStore draftStore;
    /**
     * Set once in onCreateView; its type chooses between reply and score mode everywhere else in
     * the page.
     */
    private CommentParameter parameter;

    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views and listeners are built only on the first call; later calls reuse contentView and
        // skip draft restoring.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.msg_comment_dialog, null);

            sendButton = (TextView) findViewInContent(R.id.dialog_comment_send);
            cancelButton = (TextView) findViewInContent(R.id.dialog_comment_cancel);
            titleView = (TextView) findViewInContent(R.id.dialog_comment_title);
            contentEdit = (EditText) findViewInContent(R.id.dialog_comment_edit);
            wordCountView = (TextView) findViewInContent(R.id.dialog_word_count);

            ratingContainer = findViewInContent(R.id.rating_container);
            ratingBar = (RatingBar) findViewInContent(R.id.rating_bar);
            ratingLabel = (TextView) findViewInContent(R.id.rating_tip);

            cancelButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            /**
             * 发送按钮默认设置不可点
             */
            sendButton.setTextColor(getResources().getColor(R.color.dialog_disable));
            // Send starts disabled; onTextChanged and onRatingChanged are what enable it.
            sendButton.setClickable(false);
            /*
             * 文字的改变监听
             */
            contentEdit.addTextChangedListener(this);
            ratingBar.setOnRatingBarChangeListener(this);

            draftStore = InstanceFactory.getInstance(CommentDraftStore.class);

            // A missing parameter closes the dialog at once instead of showing an empty form.
            parameter = (CommentParameter) getBundleArguments().getParcelable("parameter");
            if (parameter != null && draftCache != null) {
                // SCORE - 1 is 1, the REPLY value, so this branch is reply mode; any other type,
                // not only SCORE, is handled as score mode.
                if (parameter.type == CommentParameter.CommentType.SCORE - 1) {
                    /* reply: no need for a rating bar */
                    ratingContainer.setVisibility(View.GONE);
                    titleView.setText(getString(R.string.dialog_comment_hub_title, parameter.nickName));
                } else {
                    // The in-memory draft is preferred over the stored one because it holds the
                    // text as well as the rating.
                    if (draftCache.containsKey(parameter.gameId)) {
                        /* memory cache exists */
                        CommentDraft draft = draftCache.get(parameter.gameId);
                        contentEdit.setText(draft.content);
                        // Places the cursor after the restored text so typing continues from its
                        // end.
                        contentEdit.setSelection(draft.content.length());
                        // setRating calls onRatingChanged with fromUser false, so the label
                        // updates but hasRated stays false and send remains tied to text length.
                        ratingBar.setRating(draft.rating);
                    } else {
                        /* stored draft */
                        CommentDraft draft = draftStore.getDraft(Integer.parseInt(parameter.gameId));
                        // The stored draft supplies only the rating, not the text; gameId must be
                        // numeric here or parseInt throws.
                        if (draft != null) {
                            ratingBar.setRating(draft.rating);
                        }
                    }
                }
                // Opens the soft keyboard in both modes once the form is set up.
                ToastUtil3.showSoftInput(application);
            } else {
                onBackPressed();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private boolean isScoreMode() {
        // Score mode means any parameter type other than 1, so a type of 0 or 2 both count; a null
        // parameter is not score mode.
        return parameter != null && parameter.type != CommentParameter.CommentType.SCORE - 1;
    }
    
    @Override
    public void onStop() {
        // Snapshots the current text and rating into draftCache each time the dialog stops in
        // score mode, replacing any older entry for that game; reply mode keeps no draft.
        if (isScoreMode()) {
            /*
             * store comment draft when dialog stopped
             */
            if (draftCache.containsKey(this.parameter.gameId)) {
                draftCache.remove(this.parameter.gameId);
            }
            String content = contentEdit.getText().toString();
            CommentDraft draft = new CommentDraft();
            draft.content = content;
            draft.gameId = Integer.parseInt(this.parameter.gameId);
            // The rating is truncated to whole stars, so 3.5 is cached as 3.
            draft.rating = (int) ratingBar.getRating();
            draftCache.put(this.parameter.gameId, draft);
        }

        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_comment_cancel:
                ToastUtil3.hideSoftInput(application, contentEdit.getWindowToken());
                onBackPressed();
                break;

            case R.id.dialog_comment_send:
                ToastUtil3.hideSoftInput(application, contentEdit.getWindowToken());
                // The click is tracked before any check, so refused attempts are counted too.
                if (parameter.statInfo != null) {
                    StatisticsTracker.getInstance().trackEvent("btn_send", parameter.statInfo.a1, parameter.gameId, "");
                }
                // With no network the post is refused before validation and nothing is sent.
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
                    ToastUtil3.showToast("网络已断开,评论提交失败");
                    return;
                }

                String comment = contentEdit.getText().toString();

                // Unrated score mode needs a whole-star rating of at least 1 and 3 to 200
                // characters; for example a 0.5 rating truncates to 0 and is refused.
                if (!hasRated && isScoreMode()) {
                    if ((int) ratingBar.getRating() <= 0) {
                        ToastUtil3.showToast("先打分再发布哦~");
                        return;
                    }
                    if (comment == null || comment.length() <= 2) {
                        ToastUtil3.showToast("评论字符太少哦~");
                        return;
                    } else if (comment.length() > 200) {
                        ToastUtil3.showToast("文字太多啦,精简一些吧");
                        return;
                    }
                } else if (comment != null && comment.length() > 2) {
                    if (comment.length() > 200) {
                        ToastUtil3.showToast("文字太多啦,精简一些吧");
                        return;
                    }
                } else if (comment == null || comment.length() != 0) {
                    ToastUtil3.showToast("评论字符太少哦~");
                    return;
                }
                // One loading dialog is created lazily and reused across sends; the response
                // handlers dismiss it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.setMessage("正在提交评论...");
                loadingDialog.show();

                /*
                 * 提交请求
                 */
                if (parameter.type == CommentParameter.CommentType.SCORE - 1) {
                    // Reply mode sends the text with the game id, the root comment id and the
                    // user's name, which stays empty when the user is not logged in or the user
                    // info is missing.
                    String body = contentEdit.getText().toString();
                    String nickName = "";
                    AccountManager.getInstance().getUserCenter();
                    if (AccountUtil.isLoggedIn()) {
                        UserCenterInfo userCenterInfo = AccountManager.getInstance().getUserCenter().getUserCenterInfo();
                        if (userCenterInfo != null && userCenterInfo.userInfo != null) {
                            nickName = userCenterInfo.userInfo.userName;
                        }
                    }
                    /*
                     * 评论回复
                     */
                    RequestSender sender = RequestSender.getInstance();
                    String gameId = parameter.gameId;
                    String rootId = parameter.rootId;
                    // Both modes use request type 1801, so onRequestFinished tells them apart by
                    // parameter.type, not by the request.
                    Request request = new Request(1801);
                    request.setRequestPath("/api/user.comment.reply");
                    request.setMemoryCacheEnabled(false);
                    request.put(CommentRequestKeys.GAME_ID, gameId);
                    request.put(CommentRequestKeys.ROOT_ID, rootId);
                    request.put(CommentRequestKeys.CONTENT, body);
                    request.put(CommentRequestKeys.USER_NAME, nickName);
                    sender.sendRequest(request, this);

                } else {
                    String body = contentEdit.getText().toString();
                    // Score mode sends the whole-star rating as a string, e.g. 4.0 becomes "4",
                    // together with text that may be empty.
                    String score = "" + (int) ratingBar.getRating();
                    RequestSender sender = RequestSender.getInstance();
                    String gameId = parameter.gameId;
                    String gameVersion = parameter.gameVersion;
                    Request request = new Request(1801);
                    request.setRequestPath("/api/user.comment.addCommentScore");
                    request.setMemoryCacheEnabled(false);
                    request.put(CommentRequestKeys.GAME_ID, gameId);
                    request.put(CommentRequestKeys.SCORE, score);
                    request.put(CommentRequestKeys.CONTENT, body);
                    request.put(CommentRequestKeys.GAME_VERSION, gameVersion);
                    request.put(CommentRequestKeys.TYPE, "1");
                    sender.sendRequest(request, this);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A manual rating keeps send enabled; without one, send needs at least 3 characters.
        if (hasRated) {
            sendButton.setTextColor(application.getResources().getColor(R.color.dialog_able));
            sendButton.setClickable(true);
        } else {
            if (s == null || s.length() <= 2) {
                sendButton.setTextColor(application.getResources().getColor(R.color.dialog_disable));
                sendButton.setClickable(false);
            } else {
                sendButton.setTextColor(application.getResources().getColor(R.color.dialog_able));
                sendButton.setClickable(true);
            }

        }

        // Up to 200 characters the counter is hidden; beyond that it shows the excess as a
        // negative number, e.g. 215 characters shows -15.
        if (s == null || s.length() <= 200) {
            wordCountView.setVisibility(View.GONE);
        } else {
            int more = s.length() - 200;
            StringBuffer buffer = new StringBuffer("-").append(more);
            wordCountView.setVisibility(View.VISIBLE);
            wordCountView.setText(buffer.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            // Only type 1801 is handled here; for any other request type the loading dialog stays
            // up.
            case 1801:

                String message = resultData.getString(CommentRequestKeys.MESSAGE);
                // A missing code reads as -1 and falls to the failure branch.
                int code = resultData.getInt(CommentRequestKeys.CODE, -1);
                // The text is read once here for the callback JSON and the stored draft.
                String comment = contentEdit.getText().toString();
                // Any exception in here is only logged. The loading dialog is still dismissed
                // below.
                try {
                    if (CommentRequestKeys.SUCCESS_CODE == code) {
                        /* callback */
                        if (this.parameter.type == CommentParameter.CommentType.SCORE - 1) {

                            // Reply posted: builds callback JSON with the reply text, game id,
                            // poster's name and the root comment id as commentId, and stores it in
                            // the arguments under callbackParam with event type comment_reply.
                            ToastUtil3.showToast("评分已发布成功");
                            JSONObject json = new JSONObject();
                            try {
                                json.put("comment", comment);
                                json.put("gameId", this.parameter.gameId);
                                AccountManager.getInstance().getUserCenter();
                                String nickName = "";
                                if (AccountUtil.isLoggedIn()) {
                                    UserCenterInfo userCenterInfo = AccountManager.getInstance().getUserCenter().getUserCenterInfo();
                                    if (userCenterInfo != null && userCenterInfo.userInfo != null) {
                                        nickName = userCenterInfo.userInfo.userName;
                                    }
                                }
                                json.put("nickName", nickName);
                                json.put("commentId", this.parameter.rootId);
                                getBundleArguments().putString("callbackParam", json.toString());
                                getBundleArguments().putString("callback_event_type", "comment_reply");
                            } catch (JSONException e) {
                                Logger.logException();
                            }
                        } else {
                            /*
                             * 评分消息和评论消息被分开
                             */
                            if (draftCache.containsKey(this.parameter.gameId)) {
                                // The memory draft is dropped on success, so the next open falls
                                // back to the stored draft.
                                draftCache.remove(this.parameter.gameId);
                            }
                            // An empty text means a rating-only post; the statistics event labels
                            // that case "1" and a rating with text "2".
                            if (TextUtils.isEmpty(contentEdit.getText())) {
                                ToastUtil3.showToast("评分已发布成功");
                                StatisticsTracker.getInstance().trackEvent("btn_scorecommentsend", "zq_xq-yxpl", ""
                                        + this.parameter.gameId, "1");
                            } else {
                                StatisticsTracker.getInstance().trackEvent("btn_scorecommentsend", "zq_xq-yxpl", ""
                                        + this.parameter.gameId, "2");
                                ToastUtil3.showToast("评分评论发布成功");
                                // Only posts with text produce comment_added callback JSON,
                                // carrying the text, device model, game id, an empty name and the
                                // local time as yyyy-MM-dd HH:mm:ss.
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("comment", comment);
                                    json.put("modelType", Build.MODEL);
                                    json.put("gameId", this.parameter.gameId);
                                    json.put("nickName", "");
                                    Date date = new Date();
                                    json.put("createTime", DateTimeFormatter.getFormatWithPattern("yyyy-MM-dd HH:mm:ss")
                                            .format(date));
                                    getBundleArguments().putString("callbackParam", json.toString());
                                    getBundleArguments().putString("callback_event_type", "comment_added");
                                } catch (JSONException e) {
                                    Logger.logException();
                                }
                            }

                            /* persist */
                            CommentDraft draft = new CommentDraft();
                            // Every successful score post is saved to the draft store with its
                            // text, truncated rating and timestamp, so a later open of this game
                            // restores the rating.
                            draft.gameId = Integer.parseInt(this.parameter.gameId);
                            draft.content = comment;
                            draft.rating = (int) ratingBar.getRating();
                            draft.time = System.currentTimeMillis();
                            draftStore.saveDraft(draft);
                        }
                        onBackPressed();
                        // The text box is cleared after leaving; if onStop runs after this line,
                        // it caches an empty text rather than the posted one.
                        contentEdit.setText("");
                    } else {
                        // On failure a code above 5000400 shows the server's message; lower codes,
                        // including the -1 default, show a generic failure toast.
                        if (code > 5000400) {
                            ToastUtil3.showToast(message);
                        } else {
                            ToastUtil3.showToast("发布失败");
                        }
                    }

                } catch (Exception e) {
                    Logger.logError();
                }
                // Runs after success, failure or a caught exception: the loading dialog closes and
                // the arguments, with any callback JSON put above, become the result bundle.
                loadingDialog.dismissWithAnimation();
                setResultBundle(getBundleArguments());
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle data, int type, int code, String msgError) {
        // Transport errors only toast and close the loading dialog; no result bundle is set and
        // drafts are left as they were.
        ToastUtil3.showToast("发布失败");
        loadingDialog.dismissWithAnimation();
    }

    /* on rating changed */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only user changes enable send and update hasRated; even picking 0 enables the button
        // here, while setRating calls from draft restoring skip this block.
        if (fromUser) {
            sendButton.setTextColor(getResources().getColor(R.color.dialog_able));
            sendButton.setClickable(true);
            hasRated = rating > 0;
        }
        // The label follows the truncated rating from 0 to 5; 0 brings back the prompt and the
        // disabled text colour, and other values leave the colour as it was.
        switch ((int) rating) {
            case 0:
                ratingLabel.setText("点击星星评分");
                sendButton.setTextColor(getResources().getColor(R.color.dialog_disable));
                break;
            case 1:
                ratingLabel.setText("比较失望");
                break;
            case 2:
                ratingLabel.setText("一般而已");
                break;
            case 3:
                ratingLabel.setText("值得一玩");
                break;
            case 4:
                ratingLabel.setText("优秀之作");
                break;
            case 5:
                ratingLabel.setText("强烈推荐");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
