/*
 * Form for creating an army group from a name, a game and a chief. The name comes from the text
 * field, the chief from a member picker opened for a result, and the game through onNotify; chief
 * and game changes rerun updateSubmitState, which enables submit only when all three are set.
 * Submitting fetches the guild id and posts the create request. On success it notifies list
 * screens to refresh and closes; on error it shows the server's message.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupGamePickDelegate;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.CreateArmyGroupNameWatcher;
import unnamed.CreateArmyGroupTitleBarListener;
import unnamed.GamePickManager;
import unnamed.LoadingDialog;
import unnamed.PopupMenuHelper;
import unnamed.RequestSender;
import unnamed.StringUtil;
import unnamed.ToastUtil3;

@RegisterNotifications({"guild_member_pick_completed",
        "guild_group_pick_game_completed"})
public class CreateArmyGroupFragment extends GuildBaseFragment implements View.OnClickListener,
        RequestManager.RequestListener {

    private EditText nameInput;
    private TextView gameNameView;
    TextView armyChiefView;

    // Form state sent on submit: groupName is copied from the text field only inside
    // updateSubmitState, while gameId, logoUrl and ownerUcid come from the pickers, and zero ids
    // mean not chosen yet.
    String groupName;
    long gameId;
    String logoUrl;
    long ownerUcid;

    private Button submitButton;
    private SubToolBar toolBar;
    // Created lazily by showLoadingMessage and reused afterwards.
    private LoadingDialog loadingDialog4;

    private View pickGameRow;
    private View pickChiefRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Views and listeners are wired only on the first call, while contentView is still null.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_create_army_group, null);

            toolBar = (SubToolBar) findViewInContent(R.id.common_sub_toolbar);
            toolBar.listener = new CreateArmyGroupTitleBarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_create_army_group_title));
            submitButton = (Button) findViewInContent(R.id.submit_button);
            nameInput = (EditText) findViewInContent(R.id.name_input);
            gameNameView = (TextView) findViewInContent(R.id.game_name_view);
            armyChiefView = (TextView) findViewInContent(R.id.army_group_owner_view);
            pickGameRow = findViewInContent(R.id.row_pick_game);
            pickChiefRow = findViewInContent(R.id.row_army_group_owner);
            pickGameRow.setOnClickListener(this);
            pickChiefRow.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            nameInput.addTextChangedListener(new CreateArmyGroupNameWatcher(this));
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                ToastUtil3.hideSoftKeyboard(getActivity(), nameInput.getWindowToken());
                // The dialog is dismissed by hideLoading in either request callback; if no guild
                // id bundle comes back, no request is sent and the dialog stays up.
                showLoadingMessage(R.string.guild_create_army_group_message);
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (null != bundle) {
                            Long guildId = bundle.getLong("guildId");
                            Request request = new Request(50052);
                            request.setRequestPath("/api/guild.group.basic.create");
                            request.put("name", groupName);
                            request.put("logoUrl", logoUrl);
                            request.put("guildId", guildId.longValue());
                            request.put("gameId", gameId);
                            request.put("ownerUcid", ownerUcid);
                            // Both caches are disabled so the create call is never answered from a
                            // stored response.
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            RequestSender.getInstance().sendRequest(request, CreateArmyGroupFragment.this);
                        }
                    }
                });

                break;
            case R.id.row_pick_game:
                ToastUtil3.hideSoftKeyboard(getActivity(), nameInput.getWindowToken());
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            Long guildId = bundle.getLong("guildId");
                            // A guild id of -1 opens no picker.
                            if (!(guildId == -1)) {
                                startGamePick(CreateArmyGroupFragment.this, guildId);
                            }
                        }
                    }
                });

                break;

            case R.id.row_army_group_owner:
                ToastUtil3.hideSoftKeyboard(getActivity(), nameInput.getWindowToken());
                startFragmentForResult(PickArmyChiefListFragment.class, null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            // The picked member's name is shown and its ucId stored as the owner;
                            // refreshSubmitState then rechecks whether submit can be enabled.
                            GuildMemberInfo info = bundle.getParcelable("selectedArmyChief");
                            armyChiefView.setText(info.userName);
                            PopupMenuHelper.applyStyle(armyChiefView);
                            ownerUcid = info.ucId;
                            refreshSubmitState(CreateArmyGroupFragment.this);
                        }
                    }
                });
                break;
        }
    }

    // opens the game picker for the guild, preselecting the current game
    static void startGamePick(CreateArmyGroupFragment fragment, long guildId) {
        // The delegate is stored on the shared GamePickManager before the picker fragment starts.
        // pickType is set to 1, and initSelectedId only when gameId is not -1. Nothing is returned
        // here; gameId is set only in onNotify.
        GamePickManager gamePickManager = GamePickManager.getInstance();
        Environment environment = fragment.getEnvironment();
        long selectedGameId = fragment.gameId;
        ArmyGroupGamePickDelegate delegate = new ArmyGroupGamePickDelegate();
        delegate.guildId = guildId;
        delegate.pickType = 1;
        if (selectedGameId != -1L) {
            delegate.initSelectedId = selectedGameId;
        }
        gamePickManager.pickDelegate = delegate;
        environment.startFragment(PickGameFragment.class.getName(), null);
    }

    // Re-reads the name, then enables submit only when the name passes StringUtil.isEmpty and both
    // ids are non-zero. For example, name Alpha, gameId 12 and ownerUcid 0 disable the button and
    // return false.
    private boolean updateSubmitState() {
        boolean valid = true;
        groupName = nameInput.getText().toString();
        if (StringUtil.isEmpty(groupName) || gameId == 0L || ownerUcid == 0L) {
            valid = false;
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
        return valid;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundleData) {
        // The dialog is closed before the type check, so any finished request clears it.
        hideLoading();
        switch (request.getRequestType()) {
            case 50052:
                ToastUtil3.hideSoftKeyboard(application, nameInput.getWindowToken());
                ToastUtil3.showToast(R.string.guild_create_army_group_toast);
                // Two refresh notifications go out; ArmyGroupListFragment listens for the first
                // one and reloads its first page.
                sendNotification("guild_army_refresh_group_list", null);
                sendNotification("guild_refresh_group_list", null);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundleData, int errno, int subErro, String errorMsg) {
        hideLoading();
        switch (request.getRequestType()) {
            case 50052:
                // Shows the server's error text and leaves the form as filled.
                ToastUtil3.showToastText(errorMsg);
                break;
        }
    }


    @Override
    public final void showLoadingMessage(int resId) {
        if (loadingDialog4 == null) {
            loadingDialog4 = new LoadingDialog(getActivity(), getActivity().getString(resId), true);
        }
        if (!loadingDialog4.isShowing()) {
            loadingDialog4.showWithAnimation();
        }
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog4 != null && loadingDialog4.isShowing()) {
            loadingDialog4.dismissWithAnimation();
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the game-pick notification is handled: the chosen game's name is displayed, its id
        // and logo stored, and the submit state rechecked. A notification without bundle data
        // changes nothing.
        if ("guild_group_pick_game_completed".equals(notification.mId)) {
            if (notification.mBundleData != null) {
                GuildGameInfo gameInfo = notification.mBundleData.getParcelable("guild_game_info");
                gameNameView.setText(gameInfo.name);
                PopupMenuHelper.applyStyle(gameNameView);
                gameId = gameInfo.gameId;
                logoUrl = gameInfo.logoUrl;
                updateSubmitState();
            }
        }
    }

    // Static entry points for helper classes that need this fragment's private members.
    public static boolean refreshSubmitState(CreateArmyGroupFragment requester) {
        return requester.updateSubmitState();
    }

    public static EditText getNameInput(CreateArmyGroupFragment requester) {
        return requester.nameInput;
    }

    public static SubToolBar getToolBar(CreateArmyGroupFragment requester) {
        return requester.toolBar;
    }
}
