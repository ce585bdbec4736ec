/*
 * Shows a dialog that picks how a gift is assigned, using three options in a dropdown, and sets
 * the contribution value for that choice before sending the condition to the server. onCreateView
 * reads the scene id, assign type, price, recycle values and applied flags from its arguments. It
 * then maps the assign type to its dropdown position and configures the value field: types 1 and 3
 * get an editable field prefilled with their price, or empty with a hint when that price is 0, and
 * type 2 gets a disabled empty field. Confirming sends the type and a contribution JSON through
 * setCondition. Static accessors expose the fields, dropdown and per-type notice dialogs to the
 * listener objects built with this fragment.
 */
package cn.brivovia.guild.biz.gift;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.AssignNoticeListener;
import unnamed.CaptchaService;
import unnamed.CustomDialog;
import unnamed.DateTimeFormatter;
import unnamed.GiftConditionClickListener;
import unnamed.GiftConditionDismissListener;
import unnamed.GiftConditionItemClickListener;
import unnamed.GiftConditionRequestCallback;
import unnamed.GiftConditionTextWatcher;
import unnamed.GuildAlerts;
import unnamed.LoadingDialog;
import unnamed.NoticeListener;
import unnamed.ReleaseSuccessListener;
import unnamed.ToastUtil3;
import unnamed.UiHelper;

public class GuildGiftSetConditionFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleText;
    private TextView tipText;
    private EditText valueInput;
    private TextView conditionSelector;
    private ImageView closeButton;
    private Button cancelButton;
    private Button confirmButton;
    private LoadingDialog loadingDialog;

    /**
     * Dropdown that holds optionList; it is shown under conditionSelector, and
     * GiftConditionDismissListener is registered for its dismissal.
     */
    private PopupWindow conditionPopup;
    private ListView optionList;
    /**
     * Option labels from the guild_gift_apply_type_option array, in dropdown order; 1-based
     * position n maps to an assign type through applyAssignTypeSelection.
     */
    private ArrayList<String> conditionOptions;

    /**
     * Assign type 1, 2 or 3, where any other value from the arguments becomes 1. It selects the
     * value field setup, the submitted contribution and the notice dialog.
     */
    private int assignType;

    private int recycleDiscount;
    private long recycleTime;
    /**
     * From applyGuildGiftSuccess: when true, the close and cancel buttons are hidden and the
     * applied title and tip are shown.
     */
    private boolean applied;
    /**
     * From needShowManualReleaseSuccess: for type 2 it decides between the release-success dialog
     * and an error toast.
     */
    private boolean showReleaseSuccess;

    /**
     * Prefill values for the value field: consumePrice is used for type 1 and assignPrice for type
     * 3, and both are 0 for type 2. The single consumePrice argument key feeds whichever one
     * applies.
     */
    private int consumePrice;
    private int assignPrice;

    private String sceneId;
    private int consumeType;

    /**
     * Kept for the listener classes, which read and write them through the static accessors.
     */
    private CharSequence selectedLabel;
    private CharSequence selectedHint;

    /**
     * Panel shown when confirm is pressed with an empty value for a type that needs one.
     */
    private View conditionPanel;

    private void setPanelVisible(boolean visible) {
        conditionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a 1-based dropdown position to an assign type and sets up the value field for that
     * type. Position 1 gives type 1 with consumePrice, position 2 gives type 3 with assignPrice,
     * and position 3 gives type 2 with the field disabled. Because swapping 2 and 3 is its own
     * inverse, the same call also turns a type into its position; any other value is returned
     * unchanged with no setup.
     */
    private int applyAssignTypeSelection(int index) {
        switch (index) {
            case 1:
                setupValueInput(valueInput, true, consumePrice);
                index = 1;
                break;
            case 2:
                setupValueInput(valueInput, true, assignPrice);
                index = 3;
                break;
            case 3:
                setupValueInput(valueInput, false, 0);
                index = 2;
                break;
        }
        return index;
    }

    /**
     * Type 2 has no value to enter, so its field is made non-focusable and the requestFocus below
     * cannot take focus; for the other types that call focuses the field.
     */
    private void updateInputFocus() {
        if (assignType == 2) {
            valueInput.setFocusable(false);
            valueInput.setFocusableInTouchMode(false);
        } else {
            valueInput.setFocusable(true);
            valueInput.setFocusableInTouchMode(true);
        }
        valueInput.requestFocus();
    }

    /**
     * Shows the notice dialog for the current type. The recycle part of the message is built only
     * when both the discount and the time are nonzero, with the time formatted as yyyy-MM-dd
     * HH:mm:ss and the discount followed by %.
     */
    protected void showAssignConfirmDialog() {
        switch (assignType) {
            case 1:
                FragmentActivity activity = getActivity();
                long recycleTime = this.recycleTime;
                int recycleDiscount = this.recycleDiscount;
                // Type 1 shows nothing while the fragment has no activity.
                if (activity != null) {
                    boolean hasRecycle = !(recycleDiscount == 0 || recycleTime == 0);

                    CharSequence msg = null;
                    if (hasRecycle) {
                        msg = new AlertDialogBuilder(BrivoViaClientApplication.getInstance())
                                .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift_dialog_msg_scroll_support_recycle_summary_title))
                                .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(DateTimeFormatter.formatTimestamp(recycleTime, "yyyy-MM-dd HH:mm:ss"))
                                .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_guild_gift_set_condition_text_5))
                                .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(recycleDiscount + "%")
                                .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift_dialog_recycle_explain)).text;
                    } else {
                        msg = BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_assign_notice_with_recycle);
                    }
                    // A single-button dialog that cannot be cancelled and has no close icon;
                    // NoticeListener handles its button.
                    new CustomDialog.Builder(activity)
                            .setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift))
                            .setMessage(msg).setCancelable(false).hideCloseIcon()
                            .showRightButton()
                            .setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_known))
                            .setOnButtonClickListener(new NoticeListener()).create().show();
                }
                break;
            case 2:
                // Type 2 shows its dialog only when the release-success flag is set, and otherwise
                // shows an error toast.
                if (showReleaseSuccess) {
                    FragmentActivity activity1 = getActivity();
                    long recycleTime1 = this.recycleTime;
                    int recycleDiscount1 = this.recycleDiscount;
                    boolean hasRecycle1 = !(recycleDiscount1 == 0 || recycleTime1 == 0);
                    String defaultMsg = BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_result_check);

                    CharSequence msg = null;
                    if (hasRecycle1) {
                        msg = new AlertDialogBuilder(BrivoViaClientApplication.getInstance())
                                .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift_result_colon))
                                .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(DateTimeFormatter.formatTimestamp(recycleTime1, "yyyy-MM-dd HH:mm:ss"))
                                .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_guild_gift_set_condition_text_5))
                                .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(recycleDiscount1 + "%")
                                .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift_dialog_recycle_explain_scroll)).text;
                    } else {
                        msg = defaultMsg;
                    }
                    // Two buttons: the left uses the guild_known text and the right a separate
                    // action, and both go to ReleaseSuccessListener.
                    new CustomDialog.Builder(activity1)
                            .setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift))
                            .setMessage(msg).setCancelable(false).hideCloseIcon()
                            .setLeftButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_known))
                            .showLeftButton().showRightButton()
                            .setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_guild_gift_set_condition_text_4))
                            .setOnButtonClickListener(new ReleaseSuccessListener()).create().show();
                } else {
                    ToastUtil3.showToast(R.string.guild_apply_release_error);
                }
                break;
            // Type 3 follows the same pattern as type 1, with its own texts and
            // AssignNoticeListener.
            case 3:
                FragmentActivity activity2 = getActivity();
                long recycleTime2 = this.recycleTime;
                int recycleDiscount2 = this.recycleDiscount;
                boolean hasRecycle2 = !(recycleDiscount2 == 0 || recycleTime2 == 0);

                CharSequence msg2 = null;
                if (hasRecycle2) {
                    msg2 = new AlertDialogBuilder(BrivoViaClientApplication.getInstance())
                            .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_guild_gift_set_condition_text_2))
                            .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(DateTimeFormatter.formatTimestamp(recycleTime2, "yyyy-MM-dd HH:mm:ss"))
                            .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_guild_gift_set_condition_text_5))
                            .color(R.color.guild_guild_gift_apply_input_dialog_2).appendText(recycleDiscount2 + "%")
                            .color(R.color.guild_activation_code_and_upload_2).appendText(BrivoViaClientApplication.getInstance().getString(R.string.guild_guild_gift_set_condition_text_3)).text;
                } else {
                    msg2 = BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift_giving_all_notice_with_recycle);
                }
                new CustomDialog.Builder(activity2)
                        .setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_apply_gift))
                        .setMessage(msg2).setCancelable(false).hideCloseIcon()
                        .showRightButton()
                        .setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_known))
                        .setOnButtonClickListener(new AssignNoticeListener()).create().show();
                break;
        }
    }

    /**
     * Shows the dropdown under the anchor with a vertical offset from a dimension; focusable and
     * outside-touchable are set after showing, and update() applies them to the window already on
     * screen.
     */
    private void showOptionPopup(View anchor) {
        conditionPopup.showAsDropDown(anchor, 0, getResources().getDimensionPixelSize(R.dimen.guild_guild_gift_set_condition));
        conditionPopup.setFocusable(true);
        conditionPopup.setOutsideTouchable(true);
        conditionPopup.update();
    }

    private void dismissOptionPopup() {
        conditionPopup.dismiss();
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the arrow is sized to its
     * minimum width and height before it is placed to the right of the selector text.
     */
    private void setArrowUp() {
        Resources res = getResources();
        Drawable arrow = res.getDrawable(R.drawable.guild_arrow_up);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        conditionSelector.setCompoundDrawables(null, null, arrow, null);
    }

    /**
     * Same as setArrowUp, using the down arrow.
     */
    private void setArrowDown() {
        Resources res = getResources();
        Drawable arrow = res.getDrawable(R.drawable.guild_arrow_down);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        conditionSelector.setCompoundDrawables(null, null, arrow, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();
        // Created here so mSubmit and the listener classes, through getLoadingDialog, work with
        // one instance.
        this.loadingDialog = UiHelper.createLoadingDialog(this.getActivity(), getString(R.string.guild_request_data));

        View ret = inflater.inflate(R.layout.guild_apply_gift_condition_fragment, null);

        titleText = (TextView) ret.findViewById(R.id.window_titlebar_title);
        tipText = (TextView) ret.findViewById(R.id.tv_dia);
        valueInput = (EditText) ret.findViewById(R.id.guild_value_input);
        valueInput.addTextChangedListener(new GiftConditionTextWatcher(this));

        conditionSelector = (TextView) ret.findViewById(R.id.condition_selector);
        closeButton = (ImageView) ret.findViewById(R.id.window_titlebar_btn_close);
        closeButton.setOnClickListener(this);
        cancelButton = (Button) ret.findViewById(R.id.application_notice_cancel_btn);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) ret.findViewById(R.id.application_notice_confirm_btn);
        confirmButton.setOnClickListener(this);

        conditionPanel = ret.findViewById(R.id.condition_panel);
        conditionOptions = new ArrayList<String>(3);
        String[] optionArr = application.getResources().getStringArray(R.array.guild_gift_apply_type_option);
        // Labels are filled before the adapter and the selector text read them.
        addOptions(optionArr);

        View optionView = LayoutInflater.from(this.getActivity()).inflate(R.layout.guild_option_list, null);
        optionList = (ListView) optionView.findViewById(R.id.option_list);
        // OptionAdapter reads conditionOptions directly, so the list shows the array's labels in
        // order.
        optionList.setAdapter(new OptionAdapter());
        optionList.setFocusableInTouchMode(true);
        optionList.setFocusable(true);

        conditionPopup = new PopupWindow(optionView, getResources().getDimensionPixelSize(R.dimen.guild_gift_option_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable gives the popup a background, which older Android versions
        // require before outside touches or the back key can dismiss a PopupWindow.
        conditionPopup.setBackgroundDrawable(new BitmapDrawable());
        conditionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        conditionSelector.setOnClickListener(new GiftConditionClickListener(this));
        optionList.setOnItemClickListener(new GiftConditionItemClickListener(this));
        conditionPopup.setOnDismissListener(new GiftConditionDismissListener(this));

        Bundle args = getArguments();
        if (args != null) {
            sceneId = args.getString("sceneId");

            assignType = args.getInt("assignType");
            consumeType = args.getInt("consumeType");
            // The consumePrice argument goes to the prefill of the chosen type: type 1 keeps it as
            // consumePrice, type 3 keeps it as assignPrice, and type 2 uses neither.
            if (assignType == 1) {
                consumePrice = args.getInt("consumePrice");
                assignPrice = 0;
            } else if (assignType == 2) {
                consumePrice = 0;
                assignPrice = 0;
            } else if (assignType == 3) {
                consumePrice = 0;
                assignPrice = args.getInt("consumePrice");
            } else {
                // An unknown type from the arguments is treated as type 1.
                assignType = 1;
                consumePrice = args.getInt("consumePrice");
                assignPrice = 0;
            }

            recycleDiscount = args.getInt("recycleDiscount");
            recycleTime = args.getLong("recycleTime");
            // Both flags default to false when their keys are missing.
            applied = args.getBoolean("applyGuildGiftSuccess", false);
            showReleaseSuccess = args.getBoolean("needShowManualReleaseSuccess", false);
        }

        // Called with the type to get its dropdown position; for example, type 3 gives 2, so the
        // label at index 1 is shown. That call sets up the field by position, so the switch below
        // redoes the setup by type: for type 2 the call enables the field and the switch disables
        // it again.
        int selection = applyAssignTypeSelection(assignType);
        conditionSelector.setText(conditionOptions.get(selection - 1));

        switch (assignType) {
            case 1:
                setupValueInput(valueInput, true, consumePrice);
                break;
            case 2:
                setupValueInput(valueInput, false, 0);
                break;
            case 3:
                setupValueInput(valueInput, true, assignPrice);
                break;
        }

        // Applied mode removes the ways to close without submitting and shows the tip text.
        if (applied) {
            closeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            titleText.setText(getString(R.string.guild_guild_gift_set_condition_text));
            tipText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(getString(R.string.guild_guild_gift_set_condition_text_6));
        }

        // Runs after the field setup, so focusability reflects the final type.
        updateInputFocus();

        return ret;
    }

    /**
     * Validates the value and sends the condition. For types 1 and 3, an empty value blocks
     * submission and shows the condition panel; type 2 always sends a contribution of 0. Example:
     * type 3 with "120" sends contribution 120 in the JSON object.
     */
    private void mSubmit(View v) {
        String inputSrc = valueInput.getText().toString();
        if ((TextUtils.isEmpty(inputSrc) && assignType != 2)) {
            setPanelVisible(true);
        } else {
            // The loading dialog is shown before the request, and the callback receives this
            // fragment.
            UiHelper.showDialogSafely(loadingDialog);
            JSONObject object = new JSONObject();
            try {
                if (assignType == 2) {
                    object.put("contribution", 0);
                } else {
                    // Parsed as a long, so values beyond int range are accepted here.
                    object.put("contribution", Long.parseLong(inputSrc));
                }
            } catch (JSONException e) {
            }
            CaptchaService.getInstance().setCondition(sceneId, assignType, object, new GiftConditionRequestCallback(this));
        }
    }

    /**
     * Enables or disables the input and fills in the given default price.
     */
    private void setupValueInput(EditText inputView, boolean enabled, int defaultPrice) {
        // A null view is ignored.
        if (inputView != null) {
            inputView.setEnabled(enabled);
            inputView.setBackgroundResource(enabled ? R.drawable.guild_input_default_bg : R.drawable.guild_input_disable_bg);
            if (enabled) {
                // A zero price clears the field and shows the input hint instead of prefilling 0.
                if (defaultPrice == 0) {
                    // if default price is 0,clear edit text
                    inputView.setText("");
                    inputView.setHint(BrivoViaClientApplication.getInstance().getString(R.string.guild_input_hint));
                    GuildAlerts.bindSoftInput(getActivity(), inputView);
                } else {
                    // set default value into edit text
                    String defPrice = String.valueOf(defaultPrice);
                    inputView.setText(defPrice);
                    // Places the cursor after the prefilled digits, for example at 3 for "150".
                    inputView.setSelection(defPrice.length());
                    GuildAlerts.bindSoftInput(getActivity(), inputView);
                }
            } else {
                // A disabled field is emptied and loses its hint, so neither a stale value nor a
                // prompt remains.
                inputView.setText("");
                inputView.setHint("");
            }
        }

    }

    /**
     * Appends labels in array order, which fixes the dropdown positions used by
     * applyAssignTypeSelection.
     */
    private void addOptions(String[] options) {
        for (String option : options) {
            conditionOptions.add(option);
        }
    }

    /**
     * Dismisses only while attached to an activity.
     */
    private void dismissFragment() {
        if (isAdded() && getActivity() != null) {
            dismiss();
        }
    }

    /**
     * Stores the bundle as arguments; onCreateView reads sceneId, assignType, consumeType,
     * consumePrice, recycleDiscount, recycleTime, applyGuildGiftSuccess and
     * needShowManualReleaseSuccess.
     */
    public static GuildGiftSetConditionFragment newInstance(Bundle args) {
        GuildGiftSetConditionFragment fragment = new GuildGiftSetConditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_titlebar_btn_close:
            case R.id.application_notice_cancel_btn:
                // The keyboard is hidden from the value field before dismissing.
                ToastUtil3.hideSoftInput(getActivity(), valueInput.getWindowToken());
                dismissFragment();
                break;
            case R.id.application_notice_confirm_btn:
                mSubmit(v);
                break;
        }
    }

    /** Accessors for the page's listeners. */
    public static EditText getValueInput(GuildGiftSetConditionFragment fragment) {
        return fragment.valueInput;
    }

    public static TextView getConditionSelector(GuildGiftSetConditionFragment fragment) {
        return fragment.conditionSelector;
    }

    public static ArrayList<String> getOptions(GuildGiftSetConditionFragment fragment) {
        return fragment.conditionOptions;
    }

    public static LoadingDialog getLoadingDialog(GuildGiftSetConditionFragment fragment) {
        return fragment.loadingDialog;
    }

    public static BrivoViaClientApplication getApp(GuildGiftSetConditionFragment fragment) {
        return fragment.application;
    }

    public static int getAssignType(GuildGiftSetConditionFragment fragment) {
        return fragment.assignType;
    }

    /**
     * Only stores the type and leaves the value field alone; the field's setup comes from
     * resolveAssignType and refreshInputFocus.
     */
    public static int setAssignType(GuildGiftSetConditionFragment fragment, int assignType) {
        fragment.assignType = assignType;
        return assignType;
    }

    /**
     * Takes a 1-based dropdown position and returns the assign type, with the value field already
     * set up for it.
     */
    public static int resolveAssignType(GuildGiftSetConditionFragment fragment, int index) {
        return fragment.applyAssignTypeSelection(index);
    }

    public static boolean isShowReleaseSuccess(GuildGiftSetConditionFragment fragment) {
        return fragment.showReleaseSuccess;
    }

    public static CharSequence getSelectedLabel(GuildGiftSetConditionFragment fragment) {
        return fragment.selectedLabel;
    }

    public static CharSequence setSelectedLabel(GuildGiftSetConditionFragment fragment, CharSequence label) {
        fragment.selectedLabel = label;
        return label;
    }

    public static CharSequence getSelectedHint(GuildGiftSetConditionFragment fragment) {
        return fragment.selectedHint;
    }

    public static CharSequence setSelectedHint(GuildGiftSetConditionFragment fragment, CharSequence hint) {
        fragment.selectedHint = hint;
        return hint;
    }

    public static void setConditionPanelVisible(GuildGiftSetConditionFragment fragment, boolean visible) {
        fragment.setPanelVisible(visible);
    }

    public static void refreshInputFocus(GuildGiftSetConditionFragment fragment) {
        fragment.updateInputFocus();
    }

    public static void showAssignConfirmDialog(GuildGiftSetConditionFragment fragment) {
        fragment.showAssignConfirmDialog();
    }

    public static void showConditionPopup(GuildGiftSetConditionFragment fragment, View anchor) {
        fragment.showOptionPopup(anchor);
    }

    public static void dismissPopup(GuildGiftSetConditionFragment fragment) {
        fragment.dismissOptionPopup();
    }

    public static void setArrowUp(GuildGiftSetConditionFragment fragment) {
        fragment.setArrowUp();
    }

    public static void setArrowDown(GuildGiftSetConditionFragment fragment) {
        fragment.setArrowDown();
    }

    public static void dismissFragmentSafely(GuildGiftSetConditionFragment fragment) {
        fragment.dismissFragment();
    }

    /**
     * Adapter over conditionOptions with one label per row; each item id is its position.
     */
    final class OptionAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return conditionOptions.size();
        }

        @Override
        public final Object getItem(int position) {
            return conditionOptions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and takes its ViewHolder from the tag, inflating and tagging a
            // new row only when none is passed in.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.guild_option_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(conditionOptions.get(position));
            return convertView;
        }

        /**
         * Caches the label view so findViewById runs once per inflated row.
         */
        final class ViewHolder {

            TextView label;

            public ViewHolder(View container) {
                label = (TextView) container.findViewById(R.id.option_label);
            }
        }
    }
}
