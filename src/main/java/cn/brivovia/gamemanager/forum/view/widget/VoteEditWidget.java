/*
 * Builds the vote editor for a new forum post, including the option rows, the duration row, the
 * per-voter choice limit and the submit button, all inflated once in init. Each option is a
 * RelativeLayout row inside optionList, with its EditText at child index 0 and a delete button
 * whose tag points back to the row; most methods depend on this shape. daysText and multiText hold
 * plain integers that getVoteDays, getVoteInfo and the delete handler parse. Clicks from every row
 * go to onClick, which adds or removes rows, opens dialogs or submits. Submitting goes through
 * getVoteInfo, which returns null when the widget is hidden or SendVoteInfo.checkValidate rejects
 * the data.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;

import unnamed.AlertDialogFactory;
import unnamed.DialogFactory;
import unnamed.ForumTextUtils;
import unnamed.OnItemActionListener;
import unnamed.ScrollToRunnable;
import unnamed.ToastUtil3;
import unnamed.VoteEditClickHandler;
import unnamed.VoteEditItemHandler;

/**
 * 发帖页投票选择控件
 */
public class VoteEditWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Outer container of the inflated layout; disable turns it off.
     */
    private LinearLayout container;
    /**
     * Holds one inflated row per vote option, in display order; the option count shown and the
     * limit dialog both come from its child count.
     */
    public LinearLayout optionList;
    private TextView optionCountText;

    private RelativeLayout addOptionRow, effectRow, countRow;
    /**
     * Public and never assigned in this class, yet reset, hide, disable and onClick all
     * dereference it, so the owner must set it before any of them run. Its enabled state is false
     * while the editor is shown and true after hide.
     */
    public View voteToggle;
    /**
     * Both must hold text that Integer.parseInt accepts, because getVoteDays, getVoteInfo and the
     * delete handler parse them; non-numeric text throws NumberFormatException.
     */
    TextView daysText, multiText;
    private TextView submitButton;
    private RelativeLayout overlay;

    private LayoutInflater inflater;
    /**
     * Id given to the next option EditText; it only counts upward, so ids of deleted rows are
     * never reused.
     */
    private int nextId = 10000;

    /**
     * Created on the first tap on the duration row and reused afterwards, so its state lasts for
     * the widget's lifetime.
     */
    private VoteEffectAdapter adapter;

    /**
     * 构造函数
     * 
     * @param context Context
     */
    public VoteEditWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public VoteEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 
     * 构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public VoteEditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes int
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteEditWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初化UI
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.forum_write_vote, this);

        container = (LinearLayout)findViewById(R.id.vote_edit_container);
        optionList = (LinearLayout)findViewById(R.id.vote_option_list);
        optionCountText = (TextView)findViewById(R.id.vote_option_count2);
        // Runs while optionList is still empty, so the label starts at a count of zero.
        updateOptionCount();

        addOptionRow = (RelativeLayout)findViewById(R.id.vote_add_option);
        addOptionRow.setOnClickListener(this);
        effectRow = (RelativeLayout)findViewById(R.id.vote_effect);
        effectRow.setOnClickListener(this);
        countRow = (RelativeLayout)findViewById(R.id.vote_count);
        countRow.setOnClickListener(this);

        daysText = (TextView)findViewById(R.id.vote_days);
        multiText = (TextView)findViewById(R.id.vote_count2);
        submitButton = (TextView)findViewById(R.id.vote_submit);
        submitButton.setOnClickListener(this);

        overlay = (RelativeLayout)findViewById(R.id.vote_overlay);
    }

    /**
     * 禁止操作（用作编辑投票）
     */
    public final void disable() {
        // Adds bottom padding in read-only mode, where the submit button is hidden.
        setPadding(0, 0, 0, BrivoViaClientApplication.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.forum_enter_default_padding));

        findViewById(R.id.vote_edit_line1).setEnabled(false);
        findViewById(R.id.vote_edit_line2).setEnabled(false);
        findViewById(R.id.vote_edit_line3).setEnabled(false);
        findViewById(R.id.vote_edit_line4).setEnabled(false);
        findViewById(R.id.vote_edit_line5).setEnabled(false);

        // The overlay is shown on top of the rows in addition to disabling each view one by one.
        overlay.setVisibility(View.VISIBLE);
        container.setEnabled(false);
        optionList.setEnabled(false);
        effectRow.setEnabled(false);
        countRow.setEnabled(false);
        addOptionRow.setEnabled(false);
        daysText.setEnabled(false);
        multiText.setEnabled(false);
        submitButton.setVisibility(View.GONE);
        optionCountText.setEnabled(false);
        container.setEnabled(false);
        voteToggle.setEnabled(false);
        addOptionRow.setVisibility(View.GONE);
        // Assumes every child is an option row with its EditText at index 0, as built by
        // addOption.
        for (int i = 0; i < optionList.getChildCount(); i++) {
            RelativeLayout child = (RelativeLayout)optionList.getChildAt(i);
            EditText editText = (EditText)child.getChildAt(0);
            editText.setEnabled(false);
            ((Button)child.findViewById(R.id.vote_option_delete)).setVisibility(View.GONE);
        }
    }

    /**
     * 设置Visibility
     * 
     * @param initVoteInfo boolean
     */
    private void reset(boolean initVoteInfo) {
        // Becoming visible triggers onVisibilityChanged, which scrolls the enclosing ScrollView.
        setVisibility(View.VISIBLE);
        voteToggle.setEnabled(false);
        if (initVoteInfo) {
            // Fresh start: existing rows are dropped, the duration and limit texts go back to
            // their default strings, and two blank options are added, which is the fewest the UI
            // allows to delete down to.
            optionList.removeAllViews();
            daysText
                    .setText("" + BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_week));
            multiText
                    .setText("" + BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_day));
            addOption(null);
            addOption(null);
            addOptionRow.setVisibility(View.VISIBLE);
        }
        // Runs after the rows are added so that focus ends up on the first option and not on the
        // last row that addOption focused.
        if (optionList.getChildCount() != 0) {
            RelativeLayout row = (RelativeLayout)optionList.getChildAt(0);
            EditText editText = (EditText)row.getChildAt(0);
            editText.requestFocus(); // 让第一个TextView获取焦点
        }
    }

    /**
     * Called when the visibility of the view or an ancestor of the view has changed.
     * 
     * @param changedView The view whose visibility changed. Could be 'this' or an ancestor view.
     * @param visibility The new visibility of changedView: {@link #VISIBLE}, {@link #INVISIBLE} or {@link #GONE}.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only when becoming visible: the whole height of the scroll content is added up and the
        // scroll is posted, so it runs after the current pass and not inside this callback.
        if (visibility == View.VISIBLE) {
            // Assumes a parent chain of at least two levels; only a ScrollView grandparent leads
            // to a scroll.
            ViewParent parent = getParent().getParent();
            if (parent instanceof ScrollView) {
                ScrollView scrollView = (ScrollView)parent;
                // 滚动到底部
                int outMetrics = scrollView.getChildCount();
                int height = 0;
                for (int i = 0; i < outMetrics; i++) {
                    height = height + scrollView.getChildAt(i).getHeight();
                }
                scrollView.post(new ScrollToRunnable(this, scrollView, height));
            }
        }
    }

    /**
     * 字面意思
     */
    public final void hide() {
        // Hiding also makes getVoteInfo return null, which drops the vote from the post.
        setVisibility(View.GONE);
        voteToggle.setEnabled(true);
    }

    /**
     * 获取控件结构化数据
     * 
     * @return SendVoteInfo
     */
    public final SendVoteInfo getVoteInfo() {
        // A hidden editor means no vote was requested, so null is returned without reading any
        // field.
        if (getVisibility() == View.GONE) {
            return null;
        }

        ArrayList<SendVoteOption> options = new ArrayList<SendVoteOption>();
        for (int i = 0; i < optionList.getChildCount(); i++) {
            RelativeLayout optionItem = (RelativeLayout)optionList.getChildAt(i);
            String text = getOptionText(optionItem);
            // Blank rows are skipped, so for example three rows holding "A", "" and "B" give two
            // options.
            if (!TextUtils.isEmpty(text)) {
                options.add(new SendVoteOption(text));
            }
        }

        // multiText is parsed here and daysText inside getVoteDays; both need to be numeric.
        SendVoteInfo result = new SendVoteInfo(options, getVoteDays(), Integer.parseInt(multiText.getText().toString()));
        // An invalid result is turned into null, the same return value as a hidden editor, so
        // callers cannot tell the two cases apart.
        if (!result.checkValidate()) {
            result = null;
        }
        return result;
    }

    /**
     * 设置voteInfo（用作编辑回填）
     * 
     * @param info SendVoteInfo
     */
    public final void setVoteInfo(SendVoteInfo info) {
        // Null or invalid info leaves the widget unchanged, including its visibility.
        if (info == null || !info.checkValidate()) {
            return;
        }
        // Rows are appended to any that already exist and not swapped in for them.
        int size = info.voteOptions.size();
        for (int i = 0; i < size; i++) {
            addOption(info.voteOptions.get(i).voteContent);
        }
        daysText.setText(info.voteDays + "");
        multiText.setText(info.voteMulti + "");
        // reset(false) makes the widget visible and focuses the first row without clearing the
        // rows just added.
        reset(false);
    }

    /**
     * 设置投票详情（用作编辑回填）
     * 
     * @param voteDetail VoteDetail
     */
    public final void setVoteDetail(VoteDetail voteDetail) {
        // Only the options and the per-voter limit are restored from the detail; daysText keeps
        // whatever it held before.
        if (voteDetail == null) {
            return;
        }
        int size = voteDetail.voteInfos.size();
        for (int i = 0; i < size; i++) {
            addOption(voteDetail.voteInfos.get(i).option);
        }
        multiText.setText(voteDetail.voteMulti + "");
        reset(false);
    }

    /**
     * 获取选项文字
     * 
     * @param option RelativeLayout
     * @return String
     */
    public static String getOptionText(RelativeLayout option) {
        // Relies on the option row keeping its EditText as child 0.
        return ((EditText)option.getChildAt(0)).getText().toString();
    }

    /**
     * 获取发起人投票选择的有效天数
     * 
     * @return int
     */
    private int getVoteDays() {
        // Throws NumberFormatException when daysText is not a plain integer.
        return Integer.parseInt(daysText.getText().toString());
    }

    /**
     * 添加一个新投票选项
     */
    private void addOption(String text) {
        // Inflated without a parent, so the row gets its layout params only when addView attaches
        // it.
        RelativeLayout option = (RelativeLayout)inflater.inflate(R.layout.forum_write_vote_option, null);
        EditText edit = (EditText)option.getChildAt(0);
        if (!TextUtils.isEmpty(text)) {
            edit.setText(text);
        }
        // For example, the first three rows created receive ids 10000, 10001 and 10002.
        edit.setId(nextId++);

        Button deleteButton = (Button)option.findViewById(R.id.vote_option_delete);
        // The tag lets onClick find the row to remove from the delete button alone.
        deleteButton.setTag(option);
        deleteButton.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BrivoViaClientApplication
                .getInstance().getResources().getDimensionPixelOffset(R.dimen.forum_vote_edit_row_default_height));
        layoutParams.bottomMargin = BrivoViaClientApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.forum_enter_default_margin);
        optionList.addView(option);

        // Refreshed after the row is added so the count label and delete-button visibility include
        // it.
        updateOptionCount();
        RelativeLayout etT = option;
        EditText editText = (EditText)etT.getChildAt(0);
        editText.requestFocus(); // 让新选项获取焦点
        // 超过20个选项，必须删除后才能继续添加
        if (optionList.getChildCount() >= 20) {
            addOptionRow.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新选项计数组件
     */
    private void updateOptionCount() {
        // The delete buttons show only when there are more than two options; for example, at three
        // rows they are visible, and after one deletion leaves two they are hidden, so the UI
        // never goes below two.
        optionCountText.setText(BrivoViaClientApplication.getInstance().getResources()
                .getString(R.string.forum_vote_option_count2, optionList.getChildCount()));
        if (optionList.getChildCount() > 2) {
            for (int i = 0; i < optionList.getChildCount(); i++) {
                View option = optionList.getChildAt(i);
                option.findViewById(R.id.vote_option_delete).setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < optionList.getChildCount(); i++) {
                View option = optionList.getChildAt(i);
                View deleteButton = option.findViewById(R.id.vote_option_delete);
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; voteToggle and submitButton are compared by their
        // runtime ids because they are not matched by a fixed resource id here.
        if (v.getId() == R.id.vote_add_option) { // 新增一个选项
            addOption(null);
        } else if (v.getId() == R.id.vote_option_delete) { // 删除了一个选项
            // The row was stored as the delete button's tag in addOption.
            RelativeLayout currentOption = (RelativeLayout)v.getTag();

            // 超过20个选项，必须删除后才能继续添加
            addOptionRow.setVisibility(View.VISIBLE);
            // Removing any row puts the count below 20, so the add row is shown again before the
            // removal.
            optionList.removeView(currentOption);

            updateOptionCount();
            // The per-voter limit is clamped to the new option count; for example, with a limit of
            // 5 and rows going from 5 to 4, multiText becomes 4.
            if (Integer.parseInt(multiText.getText().toString()) > optionList.getChildCount()) {
                multiText.setText(optionList.getChildCount() + "");
            }

        } else if (v.getId() == R.id.vote_effect) { // 投票有效期
            // The same adapter serves as both the list adapter and the item listener for the
            // duration dialog.
            if (adapter == null) {
                adapter = new VoteEffectAdapter(v.getContext());
            }
            // The soft keyboard is hidden before the dialog opens, using the window token of the
            // tapped row.
            ToastUtil3.hideSoftInput(BrivoViaClientApplication.getInstance(), v.getWindowToken());
            // The cast requires the row's context to be an Activity.
            ForumTextUtils.buildBanDialog((Activity)v.getContext() // context activity
                    , BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_vote_effect) // title
                    , adapter, new VoteEditClickHandler(this) // action
                    , adapter, false);
        } else if (v.getId() == R.id.vote_count) { // 投票限制1～x次
            // Opens the per-voter limit dialog; its label and its limit value both use the current
            // option count.
            Bundle bundle = new Bundle();
            bundle.putString(AbsEditTextDialog.KEY_HINT_TEXT, BrivoViaClientApplication.getInstance()
                    .getString(R.string.forum_vote_count_hint));
            bundle.putString(AbsEditTextDialog.KEY_LABEL_TEXT, BrivoViaClientApplication.getInstance()
                    .getString(R.string.forum_vote_count_text, optionList.getChildCount()));
            bundle.putString(AbsEditTextDialog.KEY_SUFFIX_TEXT, BrivoViaClientApplication.getInstance()
                    .getString(R.string.forum_vote_count_last_text));
            bundle.putString(AbsEditTextDialog.KEY_CONFIRM_TEXT, BrivoViaClientApplication.getInstance().getString(R.string.forum_change));
            bundle.putString(AbsEditTextDialog.KEY_CANCEL_TEXT, BrivoViaClientApplication.getInstance().getString(R.string.forum_cancel));
            bundle.putInt("limit", optionList.getChildCount());
            FrameworkFacade.getInstance().getEnvironment()
                    .startDialogFragment(VoteCountDialog.class.getName(), bundle, new IDialogPopListener() {

                        @Override
                        public void onDialogPopClicked(int buttonId, final Bundle data) {

                            // The second button is cancel and leaves multiText unchanged.
                            if (buttonId == IDialogPopListener.BUTTON_ID_2) {
                                return;
                            }

                            // The dialog's "content" string is written to multiText as given;
                            // getVoteInfo later parses it.
                            String count = data.getString("content");
                            multiText.setText(count);
                        }
                    });
        } else if (v.getId() == voteToggle.getId()) {
            // The toggle opens the editor with two blank options and default values.
            reset(true);
        } else if (v.getId() == submitButton.getId()) {
            // An invalid or empty vote closes the editor instead of showing an error.
            if (getVoteInfo() == null) {
                hide();
            } else {
                // With no current activity there is nothing to attach the dialog to, so the click
                // is ignored.
                if (FrameworkFacade.getInstance().getEnvironment().getCurrentActivity() == null) {
                    return;
                }
                final Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(activity);
                builder.setTitle(activity.getString(R.string.forum_system_prompt)).setMessage(activity.getString(R.string.forum_add_vote_alert)).showPositiveButton(true)
                        .setPositiveText(activity.getString(R.string.forum_comfirm)).showNegativeButton(true).setNegativeText(activity.getString(R.string.forum_dialog_cancel));
                DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder<>(activity);
                dialogBuilder.content = builder.build();
                dialogBuilder.cancelable = true;
                // The confirm dialog's result goes to VoteEditItemHandler, which receives this
                // widget.
                dialogBuilder.listener = new VoteEditItemHandler(this);
                dialogBuilder.type = DialogFactory.AlertDialogType.ALERT;
                dialogBuilder.create().show();
            }
        }
    }

    /**
     * Supplies the four rows of the duration dialog (one day, one week, one month, custom) and
     * handles the pick by writing the chosen value into daysText.
     */
    final class VoteEffectAdapter extends BaseAdapter implements OnItemActionListener {

        LayoutInflater inflater;
        boolean enabledFlag = false, checkedFlag = false;

        public VoteEffectAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            // Fixed size that matches the four cases in getView and onOptionSelected.
            return 4;
        }

        @Override
        public final Object getItem(int position) {
            // Rows carry no data object; the choice is identified only by the index passed to
            // onOptionSelected.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused.
            View page = inflater.inflate(R.layout.forum_dialog_checkbox, null);
            TextView text = (TextView)page.findViewById(R.id.forum_dialog_choice_item_text);
            ImageView deleteButton = (ImageView)page.findViewById(R.id.forum_dialog_choice_item_icon);
            // The current duration is turned back into a string so it can be compared with each
            // preset's string resource.
            String vg = "" + VoteEditWidget.this.getVoteDays();
            String v = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_week);
            switch (position) {
                case 0:
                    v = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_day);
                    setHighlight(text, deleteButton, vg, v);
                    break;
                case 1:
                    v = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_week);
                    setHighlight(text, deleteButton, vg, v);
                    break;
                case 2:
                    v = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_month);
                    setHighlight(text, deleteButton, vg, v);
                    break;
                case 3:
                    // The custom row is highlighted only when the current duration is not 1, 7 or
                    // 30.
                    v = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_vote_effect_day);
                    if (VoteEditWidget.this.getVoteDays() == 1 || VoteEditWidget.this.getVoteDays() == 7 || VoteEditWidget.this.getVoteDays() == 30) {
                        text.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.black2));
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        text.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.blue1));
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            text.setText(v);
            return page;
        }

        /**
         * Highlights the row, with blue text and a visible check icon, when its preset text
         * matches the current duration; otherwise the text is black and the icon is hidden.
         */
        private void setHighlight(TextView text, ImageView button, String targetDay, String action) {
            if (targetDay.equals(action)) {
                text.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.blue1));
                button.setVisibility(View.VISIBLE);
            } else {
                text.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.black2));
                button.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onOptionSelected(DialogFactory dialogFactory, Object item, View anchor, int index) {
            // The dialog is dismissed before daysText changes, and the new duration becomes
            // visible to the adapter the next time the list is built.
            switch (index) {
                case 0:
                    String days = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_day);
                    dialogFactory.dismiss();
                    daysText.setText(days);
                    break;
                case 1:
                    String week = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_week);
                    dialogFactory.dismiss();
                    daysText.setText(week);
                    break;
                case 2:
                    String month = BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_one_month);
                    dialogFactory.dismiss();
                    daysText.setText(month);
                    break;
                // Custom duration: the list dialog closes and a text-entry dialog opens with a
                // limit of 99.
                case 3:
                    dialogFactory.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString(AbsEditTextDialog.KEY_HINT_TEXT, BrivoViaClientApplication.getInstance()
                            .getString(R.string.forum_vote_effect_hint));
                    bundle.putString(AbsEditTextDialog.KEY_LABEL_TEXT, BrivoViaClientApplication.getInstance().getString(R.string.forum_dialog_edit_hint));
                    bundle.putString(AbsEditTextDialog.KEY_SUFFIX_TEXT, BrivoViaClientApplication.getInstance()
                            .getString(R.string.forum_vote_effect_last_text));
                    bundle.putString(AbsEditTextDialog.KEY_CONFIRM_TEXT, BrivoViaClientApplication.getInstance().getString(R.string.forum_change));
                    bundle.putString(AbsEditTextDialog.KEY_CANCEL_TEXT, BrivoViaClientApplication.getInstance().getString(R.string.forum_cancel));
                    bundle.putInt("limit", 99);
                    FrameworkFacade.getInstance().getEnvironment()
                            .startDialogFragment(VoteDaysDialog.class.getName(), bundle, new IDialogPopListener() {

                                @Override
                                public void onDialogPopClicked(int buttonId, final Bundle data) {

                                    // Cancel leaves daysText unchanged; any other button writes
                                    // the entered text into it.
                                    if (buttonId == IDialogPopListener.BUTTON_ID_2) {
                                        return;
                                    }

                                    String days = data.getString("content");
                                    daysText.setText(days);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }
}
