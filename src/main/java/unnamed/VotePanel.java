/*
 * Drives a thread's vote box: the vote's state, its pick limit, the participant count and one
 * VoteWidget per option. Each pick is stored in the isMine flag of the option's VoteInfo, which is
 * reached through the widget's tag. selectedCount and canVote gate further picks and the submit
 * button. The constructor builds the widgets once; refreshHeader and refreshOptions later repaint
 * them from a new voteDetail. The vote listeners change the submit state and canVote around a
 * request.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;

import java.util.ArrayList;
import java.util.List;

public final class VotePanel {
    /**
     * One widget per option, in voteInfos order; refreshOptions pairs them with the options by
     * index.
     */
    List<VoteWidget> voteWidgets = new ArrayList<>();
    /**
     * Set false when the vote has ended, the user has voted or a submit starts;
     * VoteRequestListener sets it back on error. Option taps do nothing while it is false.
     */
    boolean canVote = true;
    /**
     * Picks made in a multi-choice vote; reset to 0 each time the options are built or refreshed.
     */
    int selectedCount = 0;
    Button submitButton;
    VoteDetail voteDetail;
    ThreadInfo thread;
    final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    final Context context;
    private final View rootView;
    private TextView titleView;
    private TextView countView;
    private TextView participantView;
    private LinearLayout optionContainer;

    public VotePanel(Context ctx, ThreadInfo entry, View layout) {
        context = ctx;
        thread = entry;
        voteDetail = thread.voteDetail;
        rootView = layout;

        titleView = (TextView) rootView.findViewById(R.id.vote_title_view);
        countView = (TextView) rootView.findViewById(R.id.allow_num_view);
        optionContainer = (LinearLayout) rootView.findViewById(R.id.option_panel_container);
        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        participantView = (TextView) rootView.findViewById(R.id.vote_people_view);

        submitButton.setOnClickListener(new VoteClickListener(this));
        refreshHeader();
        buildOptions();
    }

    final void setSubmitState(boolean enabled, String text) {
        submitButton.setEnabled(enabled);
        submitButton.setText(text);
    }

    /**
     * Fills the title, limit and participant texts. The status word is the "ended" text once the
     * end time has passed; otherwise it depends on whether the user has voted, and the title
     * combines it with the remaining time. The button text follows the voted rule only while the
     * post exists and the vote is open, and otherwise falls back to the plain vote text. The
     * button always ends up disabled.
     */
    final void refreshHeader() {
        String string1 = System.currentTimeMillis() > voteDetail.getEndTimeMillis()
                ? app.getString(R.string.forum_vote_hasend)
                : (voteDetail.hasVote
                        ? app.getString(R.string.forum_vote_second_vote)
                        : app.getString(R.string.forum_vote_vote));

        long endTime = voteDetail.getEndTimeMillis();
        // The remaining time is end minus now, which is negative once the vote has ended.
        String remaining = ToastUtil.formatRemainingTime(endTime - System.currentTimeMillis());

        String title = String.format(app.getResources().getString(R.string.forum_vote_msg), string1, remaining);

        titleView.setText(title);
        countView.setText(String.format(app.getString(R.string.forum_vote_maxnum_msg), voteDetail.voteMulti));
        participantView.setText(String.format(app.getString(R.string.forum_vote_renshu_msg), voteDetail.voteUserNum));

        boolean postExists = (thread.thread != null);

        if (postExists && System.currentTimeMillis() <= voteDetail.getEndTimeMillis()) {
            if (voteDetail.hasVote) {
                submitButton.setText(app.getString(R.string.forum_vote_second_vote));
            } else {
                submitButton.setText(app.getString(R.string.forum_vote_vote));
            }
        } else {
            submitButton.setText(app.getString(R.string.forum_vote_vote));
        }
        submitButton.setEnabled(false);
    }

    /**
     * Creates one widget per option. The mode is 1 if the user has voted or the vote has ended, 3
     * when voteMulti is above 1, and 2 otherwise. In mode 1 each widget gets its share of
     * voteTotal as progress; modes 2 and 3 get a click listener instead.
     */
    private void buildOptions() {
        selectedCount = 0;
        optionContainer.removeAllViews();

        int voteMultiCount = voteDetail.voteMulti;
        int state = 0;

        if (voteDetail.hasVote) {
            state = 1;
        } else if (System.currentTimeMillis() > voteDetail.getEndTimeMillis()) {
            state = 1;
        } else if (voteMultiCount > 1) {
            state = 3;
        } else {
            state = 2;
        }

        if (state == 1) {
            canVote = false;
        }

        int totalVotes = voteDetail.voteTotal;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.vote_view_margin);

        int index = 1;
        for (VoteInfo option : voteDetail.voteInfos) {
            VoteWidget widget = new VoteWidget(context);
            widget.setMode(state);

            if (option.isMine) {
                widget.setIconVisibility(View.VISIBLE);
                widget.setProgressColor(R.color.vote_progress_end);
            } else {
                widget.setIconVisibility(View.INVISIBLE);
            }

            if (state == 1) {
                // The share is 0 when the total is 0; for example, 5 of 20 votes gives 0.25.
                float fraction = (totalVotes == 0) ? 0.0F : (option.voteNum / (totalVotes * 1.0F));
                widget.setProgress(fraction);
            } else {
                widget.setClickListener(new OptionClickListener());
            }
            widget.setTag(option);
            LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The last option gets no bottom margin, so the spacing appears only between options.
            if (index == voteDetail.voteInfos.size()) {
                widgetParams.bottomMargin = 0;
            } else {
                widgetParams.bottomMargin = margin;
            }
            widget.setTitle(option.option);
            widget.setLayoutParams(widgetParams);

            optionContainer.addView(widget, widgetParams);
            voteWidgets.add(widget);

            index++;
        }
    }

    /**
     * Repaints the existing widgets for the current voteDetail without recreating them. It
     * unchecks each widget and recomputes the mode with the same rules as buildOptions. Widget i
     * is paired with voteInfos entry i, so the list needs at least as many entries as there are
     * widgets.
     */
    final void refreshOptions() {
        selectedCount = 0;
        int voteMultiCount = voteDetail.voteMulti;
        int state = 0;

        if (System.currentTimeMillis() > voteDetail.getEndTimeMillis() || voteDetail.hasVote) {
            state = 1;
        } else if (voteMultiCount > 1) {
            state = 3;
        } else {
            state = 2;
        }

        if (state == 1) {
            canVote = false;
        }

        int totalVotes = voteDetail.voteTotal;

        for (int i = 0; i< voteWidgets.size(); i++) {
            VoteWidget widget = voteWidgets.get(i);
            VoteInfo info = voteDetail.voteInfos.get(i);
            widget.setChecked(false);
            widget.setMode(state);

            if (info.isMine) {
                widget.setIconVisibility(View.VISIBLE);
                widget.setProgressColor(R.color.vote_progress_end);
            } else {
                widget.setIconVisibility(View.INVISIBLE);
            }

            if (state == 1) {
                widget.setProgress((totalVotes == 0) ? 0.0F : (info.voteNum / (totalVotes * 1.0F)));
            } else {
                widget.setClickListener(new OptionClickListener());
            }
            widget.setTitle(info.option);
            widget.setTag(info);
        }
    }

    /**
     * Handles a tap on an option widget, reading its VoteInfo from the tag. In a single-choice
     * vote, picking an unpicked option unchecks every other widget, clears their isMine and checks
     * the tapped one; any tap enables submit. In a multi-choice vote, picks count up to voteMulti.
     * Tapping a picked option unpicks it, and submit stays enabled only while at least one option
     * is picked.
     */
    final class OptionClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Ignored when the thread's post is missing or voting is locked.
            if (thread.thread != null && canVote) {
                int multiVoteCount = voteDetail.voteMulti;
                VoteInfo info = (VoteInfo) v.getTag();
                if (multiVoteCount == 1) {
                    if (!info.isMine) {
                        for (VoteWidget widget : voteWidgets) {
                            if (!widget.getTag().equals(info)) {
                                widget.setChecked(false);
                                VoteInfo voteInfo = (VoteInfo) widget.getTag();
                                if (voteInfo != null)
                                    voteInfo.isMine = false;
                            }
                        }
                        setViewChecked(v, true);
                        info.isMine = true;
                    }
                    submitButton.setEnabled(true);
                } else {
                    if (!info.isMine) {
                        // Example: with voteMulti 2 and two options already picked, a third tap
                        // takes the else branch, is unchecked again and shows the limit toast.
                        if (selectedCount < multiVoteCount) {
                            selectedCount++;
                            info.isMine = true;
                            setViewChecked(v, true);
                        } else {
                            setViewChecked(v, false);
                            String warning = String.format(app.getString(R.string.forum_vote_max_res), multiVoteCount);
                            ToastUtil.showToast(warning);
                        }
                    } else {
                        selectedCount--;
                        info.isMine = false;
                        setViewChecked(v, false);
                    }
                    if (selectedCount > 0) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        }

        /**
         * Handles a VoteWidget or a CheckBox; any other view is left unchanged.
         */
        private static void setViewChecked(View view, boolean checked) {
            if (view instanceof VoteWidget) {
                VoteWidget widget = (VoteWidget) view;
                widget.setChecked(checked);
            } else if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                checkBox.setChecked(checked);
            }
        }
    }
}
