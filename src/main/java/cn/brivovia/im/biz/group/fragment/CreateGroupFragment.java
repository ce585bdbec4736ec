/*
 * Lets the user name a new group: the create button is enabled only while the name field has text,
 * and a tap checks the trimmed name (non-empty, at most 10 characters) before sending a create
 * request with the stored coordinates, a game id and the passed summary. A location fetch started
 * when the view is built fills latitude and longitude, which keep 99999 until it replies. In
 * pull-up mode the game id comes from FloatWindowService, otherwise from the game_id argument. The
 * result goes to CreateGroupResultListener together with the loading dialog and both names.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.CreateGroupResultListener;
import unnamed.KeyboardUtil;
import unnamed.LoadingDialog;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public final class CreateGroupFragment extends IMFragmentWrapper implements TextWatcher, android.view.View.OnClickListener {
    private EditText nameInput;

    private Button createButton;

    /**
     * 99999 lies outside valid latitude and longitude ranges; the request sends it if no location
     * reply came before the tap.
     */
    double latitude = 99999;

    double longitude = 99999;

    // 是否浮层标记
    private boolean pullUpMode = false;

    private String groupSummary;

    /**
     * Static getters for code outside the fragment.
     */
    public static boolean isPullUpMode(CreateGroupFragment fragment) {
        return fragment.pullUpMode;
    }

    public static String getGroupSummary(CreateGroupFragment fragment) {
        return fragment.groupSummary;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
        	StatisticsTracker.getInstance().trackRaw("pg_creategrp`imcjq_all``");
            contentView = inflater.inflate(R.layout.im_create_group, null);
            setupTitleBar(R.id.im_header_bar, getString(R.string.im_menu_create_group));
            nameInput = (EditText) findViewInContent(R.id.im_create_group_name);
            nameInput.addTextChangedListener(this);

            createButton = (Button) findViewInContent(R.id.im_create_group_button);
            createButton.setOnClickListener(this);

            nameInput.requestFocus();
            KeyboardUtil.showKeyboard(getActivity());

            StatisticsTracker.getInstance().trackEvent("arearequest", "imcjq_all");
            Bundle bundle = new Bundle();
            // expired_time is 24 hours in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
            bundle.putLong("expired_time", 24 * 60L * 60L * 1000L);
            sendMessageForResult("location_fetch", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    // getDouble returns 0.0 for a missing key, which then replaces the 99999
                    // defaults.
                    latitude = resultData.getDouble("latitude");
                    longitude = resultData.getDouble("longitude");
                }
            });
        }
        // 是否是浮层模式
        pullUpMode = getBundleArguments().getBoolean("is_pull_up");
        // Unlike the view setup above, both arguments are reread on every onCreateView call.
        groupSummary = getBundleArguments().getString("bundle_group_summary");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not implemented.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not implemented.
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only emptiness is checked here; a whitespace-only name enables the button and is
        // rejected after trim on tap.
        if (s.length() > 0) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
    }

    @Override
    protected final void onExit() {
        KeyboardUtil.hideKeyboard(getActivity(), nameInput.getWindowToken());
        super.onExit();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_create_group_button:
                String name = nameInput.getText().toString().trim();
                // Example: a name of ab padded with spaces trims to ab and passes; an 11-character
                // name gets the too-long toast.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil3.showWithIcon(getResources().getString(R.string.im_create_group_name_empty), R.drawable.account_toast_icon_error);
                    return;
                }
                // 群名称不能超过10个字
                if (name.length() > 10) {
                    ToastUtil3.showWithIcon(getResources().getString(R.string.im_create_group_name_too_long), R.drawable.account_toast_icon_error);
                    return;
                }
                KeyboardUtil.hideKeyboard(getActivity(), nameInput.getWindowToken());
                final LoadingDialog spinningDialog = new LoadingDialog(getActivity(), getResources().getString(R.string.im_create_group_loading), true);
                spinningDialog.showDialog();
                // 浮层模式取浮层参数，否则取传入参数
                int gameId = getBundleArguments().getInt("game_id");
                String gameName = getBundleArguments().getString("game_name");
                final Request request = pullUpMode ? RequestFactory.createGroupRequest(name, latitude, longitude, FloatWindowService.gameId, groupSummary)
                        : RequestFactory.createGroupRequest(name, latitude, longitude, String.valueOf(gameId), groupSummary);
                RequestSender.getInstance().sendRequest(request, new CreateGroupResultListener(this, spinningDialog, name, gameName));
                break;
        }
    }
}
