/*
 * Lets a user view and rename the six member level names of one group. The view is built once: it
 * reads the group id from the "id" argument, wires the six rows and a retry listener on the state
 * view, then fetches the current names while a loading state is shown. Tapping a row opens a
 * three-character edit dialog filled with that row's current value. Confirming goes through
 * LevelNameConfirmCallback, and the static updateLevelName sends the change and passes the target
 * TextView and new name to LevelNameRequestCallback. The public static helpers give those separate
 * callback classes access to the private views, the group id and state switching.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.CustomDialog;
import unnamed.KeyboardHideCallback;
import unnamed.KeyboardUtil;
import unnamed.LevelNameConfirmCallback;
import unnamed.LevelNameRequestCallback;
import unnamed.MemberLevelNamesClickListener;
import unnamed.MemberLevelNamesRequestCallback;
import unnamed.RequestSender;

/**
 * 群等级名称设置
 */
public class GroupSetMemberLevelNamesFragment extends IMFragmentWrapper implements View.OnClickListener {

    /**
     * Value views for levels one to six. The fetch callback fills them, and a successful rename
     * updates them. Each one also supplies the starting text for its edit dialog.
     */
    private TextView levelOneView;
    private TextView levelTwoView;
    private TextView levelThreeView;
    private TextView levelFourView;
    private TextView levelFiveView;
    private TextView levelSixView;
    /**
     * Read from the arguments in onCreateView. getLong returns 0 when "id" is absent, and that 0
     * would then be sent with both requests.
     */
    private long groupId;

    /**
     * Lets code outside this class, such as the retry listener or callbacks, run the private fetch
     * again.
     */
    public static void requestLevelNames(GroupSetMemberLevelNamesFragment fragment) {
        fragment.fetchLevelNames();
    }

    /**
     * Sends one rename with request code 40022, carrying the group id, a level number from 1 to 6
     * and the new name. Both caches are off, so a stored response is never returned and every
     * update reaches the network. The callback gets levelView and levelName so it can apply the
     * name to the right row when the server answers.
     */
    public static void updateLevelName(GroupSetMemberLevelNamesFragment fragment, TextView levelView, int level, String levelName) {
        RequestSender sender = RequestSender.getInstance();
        long groupId = fragment.groupId;
        Request request = new Request(40022);
        request.setRequestPath("/api/group.basic.updateLevelName");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", groupId);
        request.put("level", level);
        request.put("levelName", levelName);
        sender.sendRequest(request, new LevelNameRequestCallback(fragment, levelView, levelName));
    }

    /**
     * Identical to showUpdateState: both pass the state and message on with a trailing 0.
     */
    public static void showLoadState(GroupSetMemberLevelNamesFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    public static TextView getLevelOneView(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelOneView;
    }

    public static void showUpdateState(GroupSetMemberLevelNamesFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    public static TextView getLevelTwoView(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelTwoView;
    }

    public static TextView getLevelThreeView(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelThreeView;
    }

    public static TextView getLevelFourView(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelFourView;
    }

    public static TextView getLevelFiveView(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelFiveView;
    }

    public static TextView getLevelSixView(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelSixView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built only once; later calls reuse contentView, so the first fetch and the listener
        // wiring do not run again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_fragment_group_set_member_levelnames, container, false);
            setViewText(R.id.tv_fragment_title, getString(R.string.level_title));

            // Must be set before fetchLevelNames below, because that request reads this field.
            groupId = getBundleArguments().getLong("id");

            NGStateView stateView = (NGStateView) findView(R.id.ng_state_view);
            stateView.setRetryListener(new MemberLevelNamesClickListener(this));
            setStateView(stateView);

            levelOneView = (TextView) findView(R.id.first_level_name_value);
            levelTwoView = (TextView) findView(R.id.second_level_name_value);
            levelThreeView = (TextView) findView(R.id.third_level_name_value);
            levelFourView = (TextView) findView(R.id.fourth_level_name_value);
            levelFiveView = (TextView) findView(R.id.fifth_level_name_value);
            levelSixView = (TextView) findView(R.id.sixth_level_name_value);

            findView(R.id.first_level_name).setOnClickListener(this);
            findView(R.id.second_level_name).setOnClickListener(this);
            findView(R.id.third_level_name).setOnClickListener(this);
            findView(R.id.fourth_level_name).setOnClickListener(this);
            findView(R.id.fifth_level_name).setOnClickListener(this);
            findView(R.id.sixth_level_name).setOnClickListener(this);

            fetchLevelNames();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The state view switches to LOADING first, so the screen shows progress until
     * MemberLevelNamesRequestCallback reports a result. Request code 40023 with caching off means
     * every retry reads the names from the server again.
     */
    private void fetchLevelNames() {
        showState(NGStateView.ContentState.LOADING, null, 0);

        RequestSender sender = RequestSender.getInstance();
        long groupId = this.groupId;
        Request request = new Request(40023);
        request.setRequestPath("/api/group.basic.getLevelNames");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", groupId);
        sender.sendRequest(request, new MemberLevelNamesRequestCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Each row maps to its level number, title string and value view. For example, a tap on
        // third_level_name edits level 3, with im_level_name_3 as the title and levelThreeView as
        // both source and target.
        switch (v.getId()) {
            case R.id.first_level_name:
                showEditDialog(getString(R.string.im_level_name_1), 1, levelOneView);
                break;
            case R.id.second_level_name:
                showEditDialog(getString(R.string.im_level_name_2), 2, levelTwoView);
                break;
            case R.id.third_level_name:
                showEditDialog(getString(R.string.im_level_name_3), 3, levelThreeView);
                break;
            case R.id.fourth_level_name:
                showEditDialog(getString(R.string.im_level_name_4), 4, levelFourView);
                break;
            case R.id.fifth_level_name:
                showEditDialog(getString(R.string.im_level_name_5), 5, levelFiveView);
                break;
            case R.id.sixth_level_name:
                showEditDialog(getString(R.string.im_level_name_6), 6, levelSixView);
                break;
            default:
                break;
        }
    }

    private void showEditDialog(String levelString, int level, TextView levelView) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.ng_editext_view, null);
        EditText editText = (EditText) layout.findViewById(R.id.edittext_content);
        // LengthFilter(3) caps typed or pasted input at three characters. The filter also applies
        // to the setText call below, so a longer current value is cut when it is filled in.
        InputFilter[] filters = {new InputFilter.LengthFilter(3)};
        editText.setFilters(filters);
        editText.setText(levelView.getText().toString());
        // Puts the cursor after the current text, so typing adds to the end.
        editText.setSelection(editText.getText().length());
        Dialog customDialog = customBuilder.setContentView(layout).setTitle(levelString)
                .setConfirmListener(new LevelNameConfirmCallback(this, editText, levelView, level))
                .setCancelListener(new KeyboardHideCallback(this, editText))
                .setConfirmText(getString(R.string.button_confirm))
                .setCancelText(getString(R.string.button_cancel)).create();
        // With cancelable off, the back key and taps outside do nothing, so only the confirm or
        // cancel button closes the dialog.
        customDialog.setCancelable(false);
        customDialog.show();
        KeyboardUtil.showSoftInput((Context) getActivity());
    }
}
