/*
 * Shows a dialog where the user enters how many units of a gift to apply for. It keeps a live
 * summary of remaining stock, total cost and available contribution, and submits the request.
 * Arguments set through newInstance fill the price, contribution, stock and recycle fields during
 * onCreateView, and refreshSummary enables the apply button only when the cost fits within the
 * contribution. Confirming parses the amount, shows a loading dialog and calls applyGift. Static
 * accessors at the end expose the amount field, loading dialog, state setters and dialog actions
 * to the listener objects built with this fragment.
 */
package cn.brivovia.guild.biz.gift;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.AlertDialogBuilder;
import unnamed.CaptchaService;
import unnamed.DateTimeFormatter;
import unnamed.DonateDescClickListener;
import unnamed.EventCenter;
import unnamed.GiftApplyRequestCallback;
import unnamed.GuildAlerts;
import unnamed.GuildGiftApplyTextWatcher;
import unnamed.GuildPrivilegeCheckCallback;
import unnamed.LinkSpan;
import unnamed.LoadingDialog;
import unnamed.ToastUtil3;
import unnamed.UiHelper;

public class GuildGiftApplyInputDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Scene id passed to applyGift and forwarded as sceneId to the condition fragment.
     */
    private String giftId;

    /**
     * Recycle settings read from the arguments; onCreateView shows the recycle line when either is
     * nonzero, and both are passed on unchanged to the condition fragment.
     */
    private int recycleDiscount;
    private long recycleTime;
    /**
     * Price per unit, multiplied by the entered amount in refreshSummary to get the total cost.
     */
    private int consumePrice;
    /**
     * Contribution available to spend, compared with the total cost; it can be replaced after
     * creation through setContribution.
     */
    private int contribution;
    /**
     * Remaining stock, only displayed in the summary.
     */
    private int surplusAmount;

    private EditText amountInput;
    private TextView summaryText;
    private TextView recycleText;
    private LinearLayout warningLayout;
    private TextView warningText;
    private Button applyButton;
    private LoadingDialog loadingDialog;

    /**
     * Last parsed amount; it starts at 0, so the first refreshSummary computes a total of 0 and
     * leaves the apply button disabled.
     */
    private int inputAmount = 0;

    /**
     * Runs the privilege check through EventCenter with a callback holding this fragment, the
     * context and the game id; other classes reach it as loadContribution.
     */
    private void checkPrivilege(Context context, int gameId) {
        EventCenter.getInstance().execute(new GuildPrivilegeCheckCallback(this, context, gameId));
    }

    /**
     * Guards on both views because they exist only once onCreateView has run.
     */
    private void setWarningVisible(boolean visible) {
        if (warningLayout == null || warningText == null) {
            return;
        }
        warningLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null hint does nothing, so any warning text already shown stays as it is.
     */
    private void showWarning(CharSequence hint) {
        if (warningLayout == null || warningText == null || hint == null) {
            return;
        }

        setWarningVisible(true);
        warningText.setText(hint);
    }

    /**
     * Rebuilds the colored three-line summary and sets the warning and button state from the cost.
     * Example: amount 3 at price 50 gives 150; with contribution 100 the shortage warning shows
     * and the button is disabled, and with 200 the warning hides and the button is enabled.
     */
    private void refreshSummary() {
        if (summaryText == null || amountInput == null) {
            return;
        }

        long totalPrice = inputAmount * consumePrice * 1L;
        summaryText.setText(new AlertDialogBuilder(getActivity())
                .color(R.color.guild_activation_code_and_upload_2).appendText(application.getString(R.string.guild_apply_gift_dialog_contribution_summary_surplus))
                .color(R.color.guild_guild_gift_apply_input_dialog_3).appendText(String.valueOf(surplusAmount)).appendChar('\n')
                .color(R.color.guild_activation_code_and_upload_2).appendText(application.getString(R.string.guild_apply_gift_dialog_contribution_summary_scroll))
                .color(R.color.guild_guild_gift_apply_input_dialog_3).appendText(String.valueOf(totalPrice)).appendChar('\n')
                .color(R.color.guild_activation_code_and_upload_2).appendText(application.getString(R.string.guild_apply_gift_dialog_contribution_summary_contribution))
                .color(R.color.guild_guild_gift_apply_input_dialog_3).appendText(String.valueOf(contribution)).text
        );

        if (totalPrice > contribution) {
            setWarningVisible(true);
            if (warningLayout != null && warningText != null) {
                // Needed so the link span in the warning text receives taps.
                warningText.setMovementMethod(LinkMovementMethod.getInstance());
                String warning = getString(R.string.guild_apply_gift_dialog_warning_contribution_shortage);
                SpannableString warningSpan = new SpannableString(warning);
                // the text from index 19 to the end is clickable
                warningSpan.setSpan(new LinkSpan(getActivity(), warningSpan.toString(), getResources().getColor(R.color.guild_activation_code_and_upload_3),
                        new DonateDescClickListener(this)), 19, warning.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                warningText.setText(warningSpan);
            }
            applyButton.setEnabled(false);
        } else if (totalPrice == 0) {
            setWarningVisible(false);
            applyButton.setEnabled(inputAmount > 0);
        } else {
            setWarningVisible(false);
            applyButton.setEnabled(true);
        }

        GuildAlerts.bindSoftInput(getActivity(), amountInput);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();

        View ret = inflater.inflate(R.layout.guild_apply_gift_dialog_fragment, null);

        TextView title = (TextView) ret.findViewById(R.id.window_titlebar_title);
        title.setText(getString(R.string.guild_apply_gift));

        amountInput = (EditText) ret.findViewById(R.id.amount_input);
        summaryText = (TextView) ret.findViewById(R.id.tv_dia);
        recycleText = (TextView) ret.findViewById(R.id.tv_reclaim);
        warningLayout = (LinearLayout) ret.findViewById(R.id.warning_layout);
        warningText = (TextView) ret.findViewById(R.id.wrong_diamonds_tip);

        ret.findViewById(R.id.window_titlebar_btn_close).setOnClickListener(this);
        ret.findViewById(R.id.application_notice_cancel_btn).setOnClickListener(this);

        applyButton = (Button) ret.findViewById(R.id.application_notice_confirm_btn);
        applyButton.setOnClickListener(this);

        loadingDialog = UiHelper.createLoadingDialog(this.getActivity(), application.getString(R.string.guild_loading));

        amountInput.addTextChangedListener(new GuildGiftApplyTextWatcher(this));

        // Arguments are read after the views are bound and before the first refreshSummary, so the
        // initial summary and button state use these values; with no arguments every number stays
        // 0.
        Bundle args = getArguments();
        if (args != null) {
            giftId = args.getString("gift_id");
            consumePrice = args.getInt("consume_price");
            contribution = args.getInt("contribution");
            surplusAmount = args.getInt("surplusAmount");
            recycleTime = args.getLong("recycleTime");
            recycleDiscount = args.getInt("recycleDiscount");
        }

        // The recycle line appears when either value is nonzero, with the time formatted as
        // yyyy-MM-dd HH:mm:ss and the discount followed by %; otherwise the view keeps its layout
        // visibility.
        if (recycleDiscount != 0 || recycleTime != 0) {
            AlertDialogBuilder str = new AlertDialogBuilder(getActivity());
            str.color(R.color.guild_guild_gift_apply_input_dialog).appendText(application.getString(R.string.guild_recycle_endTime))
                    .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(DateTimeFormatter.formatTimestamp(recycleTime, "yyyy-MM-dd HH:mm:ss"))
                    .color(R.color.guild_guild_gift_apply_input_dialog).appendText(application.getString(R.string.guild_bring_about_discount))
                    .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(recycleDiscount + "%")
                    .color(R.color.guild_guild_gift_apply_input_dialog).appendText(application.getString(R.string.close_parentheses));
            recycleText.setVisibility(View.VISIBLE);
            recycleText.setText(str.text);
        }
        // Sets the initial summary and button state, disabled because inputAmount is still 0.
        refreshSummary();

        return ret;
    }

    /**
     * Stores the bundle as arguments; onCreateView reads gift_id, consume_price, contribution,
     * surplusAmount, recycleTime and recycleDiscount, and onClick reads game_id.
     */
    public static GuildGiftApplyInputDialogFragment newInstance(Bundle params) {
        GuildGiftApplyInputDialogFragment inst = new GuildGiftApplyInputDialogFragment();
        inst.setArguments(params);

        return inst;
    }

    /**
     * Opens the condition fragment, copying consumeType, consumePrice and assignType from the
     * result and the recycle values from this dialog; a null result opens nothing.
     */
    private void openSetConditionFragment(Bundle result) {
        if (result != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sceneId", giftId);
            bundle.putInt("consumeType", result.getInt("consumeType"));
            bundle.putInt("consumePrice", result.getInt("consumePrice"));
            bundle.putInt("assignType", result.getInt("assignType"));
            bundle.putInt("recycleDiscount", recycleDiscount);
            bundle.putLong("recycleTime", recycleTime);
            // With both flags true, the condition fragment hides its close and cancel buttons,
            // shows its applied title, and allows the release-success dialog for assign type 2.
            bundle.putBoolean("needShowManualReleaseSuccess", true);
            bundle.putBoolean("applyGuildGiftSuccess", true);
            BaseDialogFragment setConditionFragment = GuildGiftSetConditionFragment.newInstance(bundle);
            // Hands this dialog's result listener to the new fragment, so the same listener
            // receives its results.
            setConditionFragment.setResultListener(getResultListener());
            // Shown on the activity that the framework reports as current.
            setConditionFragment.show(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
        }
    }

    private static void sendCommonEvent(String message) {
        EventCenter.send("common", -1, message, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_titlebar_btn_close:
            case R.id.application_notice_cancel_btn: {
                dismissDialog();
                break;
            }
            case R.id.application_notice_confirm_btn: {
                // getArguments is used without a null check here; a missing game_id key gives 0.
                int gameId = getArguments().getInt("game_id");
                String inputSrc = amountInput.getText().toString();
                // Rejects empty input and any text with a non-digit character, such as '-5' or
                // '1.5', before parsing.
                if (TextUtils.isEmpty(inputSrc) || !TextUtils.isDigitsOnly(inputSrc)) {
                    ToastUtil3.showToast(R.string.guild_apply_amount_warnning);
                } else {
                    // Digits-only text can still exceed int range, for example 3000000000, so the
                    // parse is caught and shows the same toast; the break leaves the switch
                    // without sending.
                    try {
                        inputAmount = Integer.valueOf(inputSrc);
                    } catch (NumberFormatException e) {
                        ToastUtil3.showToast(R.string.guild_apply_amount_warnning);
                        break;
                    }
                    // The loading dialog is shown before the request; the callback receives this
                    // fragment and the game id.
                    UiHelper.showDialogSafely(loadingDialog);
                    CaptchaService.getInstance().applyGift(giftId, inputAmount, new GiftApplyRequestCallback(this, gameId));
                }
                break;
            }
        }
    }

    /**
     * Acts only while the fragment is attached, and hides the keyboard from the amount field
     * before dismissing.
     */
    private void dismissDialog() {
        if (isAdded() && getActivity() != null) {
            ToastUtil3.hideSoftInput(getActivity(), amountInput.getWindowToken());
            dismiss();
        }
    }

    /** Accessors for the page's listeners. */
    public static EditText getAmountInput(GuildGiftApplyInputDialogFragment fragment) {
        return fragment.amountInput;
    }

    public static LoadingDialog getLoadingDialog(GuildGiftApplyInputDialogFragment fragment) {
        return fragment.loadingDialog;
    }

    /**
     * Returns the stored value so a caller can assign it and use it in one expression.
     */
    public static int setInputAmount(GuildGiftApplyInputDialogFragment fragment, int amount) {
        fragment.inputAmount = amount;
        return amount;
    }

    public static int setContribution(GuildGiftApplyInputDialogFragment fragment, int contribution) {
        fragment.contribution = contribution;
        return contribution;
    }

    public static void refreshSummary(GuildGiftApplyInputDialogFragment fragment) {
        fragment.refreshSummary();
    }

    public static void showWarning(GuildGiftApplyInputDialogFragment fragment, CharSequence hint) {
        fragment.showWarning(hint);
    }

    public static void openSetConditionFragment(GuildGiftApplyInputDialogFragment fragment, Bundle result) {
        fragment.openSetConditionFragment(result);
    }

    /**
     * Starts the privilege check for the given game id through checkPrivilege.
     */
    public static void loadContribution(GuildGiftApplyInputDialogFragment fragment, Context context, int gameId) {
        fragment.checkPrivilege(context, gameId);
    }

    public static void closeDialog(GuildGiftApplyInputDialogFragment fragment) {
        fragment.dismissDialog();
    }

    /**
     * Sends the message on the common channel with -1 and no extra data.
     */
    public static void reportStat(String message) {
        sendCommonEvent(message);
    }
}
