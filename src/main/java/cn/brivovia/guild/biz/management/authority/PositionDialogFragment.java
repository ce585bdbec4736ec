/*
 * Shows a dialog in which the user picks one position from a grid and assigns it, sending the
 * chosen level along with the stored ucid. The arguments supply ucid, guildId and the selectable
 * PositionInfo list, and the confirm button stays disabled until the adapter reports a selection.
 * On confirm it checks the network, shows a loading dialog and asks the environment for the
 * "guild_info_get_id" result. PositionSaveResultListener then builds the save request from the
 * guildId in that result. dismissLoading is public so code outside the class can hide the loading
 * dialog when the request ends.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.LoadingDialog;
import unnamed.PositionSelectAdapter;
import unnamed.PositionDialogDismissCallback;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class PositionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Package-private so PositionSaveResultListener can read it when it builds the request.
     */
    long ucid;
    private Button confirmButton;
    private GridView gridView;
    private PositionSelectAdapter selectAdapter;
    /**
     * Used only for the tracking event; the request takes its guildId from the environment's
     * result instead.
     */
    private long guildId;
    private LoadingDialog loadingDialog;

    public static void refreshConfirmState(PositionDialogFragment fragment) {
        fragment.updateConfirmState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();
        final View view = inflater.inflate(R.layout.gang_dialog_select_member, null);
        gridView = (GridView) view.findViewById(R.id.member_grid);

        view.findViewById(R.id.footer).setVisibility(View.GONE);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);

        Bundle arguments = getArguments();
        ucid = arguments.getLong("ucid");
        guildId = arguments.getLong("guildId");
        ArrayList<PositionInfo> positions = arguments.getParcelableArrayList("list");

        TextView titleTextView = (TextView)view.findViewById(R.id.title_edit);
        titleTextView.setText(getString(R.string.select_post_title));

        selectAdapter = new PositionSelectAdapter(getActivity());
        // A missing list leaves the adapter's data untouched.
        if (positions != null) {
            selectAdapter.dataList.clear();
            selectAdapter.dataList.addAll(positions);
        }
        selectAdapter.listener = new PositionDialogDismissCallback(this);

        gridView.setAdapter(selectAdapter);

        // Sets the initial enabled state; refreshConfirmState lets outside code repeat this after
        // the selection changes.
        updateConfirmState();
        return view;
    }

    /**
     * Expects "ucid", "guildId" and "list", a parcelable ArrayList of PositionInfo, in args;
     * missing longs read as 0.
     */
    public static PositionDialogFragment newInstance (Bundle args) {
        PositionDialogFragment dialog = new PositionDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    private void updateConfirmState() {
        confirmButton.setEnabled(selectAdapter.getSelectedPosition() != null);
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // As in the settings screen, the event is logged before the isAdded check.
                StatisticsTracker.getInstance().trackEvent("btn_cfmputpost", "cygl_ptcy", String.valueOf(guildId));
                if (!isAdded()) {
                    return;
                }
                if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
                    ToastUtil3.show(R.string.network_not_connected);
                    return;
                }
                // Uses the selection without a null check, relying on confirm being enabled only
                // while updateConfirmState saw a selection.
                final Integer positionLevel = selectAdapter.getSelectedPosition().getLevel();
                // The loading dialog is created once and reused with its message reset; without an
                // activity it is skipped, but the request below still goes out.
                if (getActivity() != null) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity(), R.string.position_updating);
                    } else {
                        loadingDialog.setMessageResId(R.string.position_updating);
                    }
                    loadingDialog.showWithAnimation();
                }
                // The level is captured before the asynchronous step, so later selection changes
                // do not alter what gets saved.
                getEnvironment().sendMessageForResult("guild_info_get_id", null, new PositionSaveResultListener(this, positionLevel));
                break;
            default:
                break;
        }
    }
}
