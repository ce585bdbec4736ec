/*
 * Shared profile screen for a public account. Subclasses fetch the account in loadInfo and fill
 * the views in showInfo. This class binds the views once and handles the no-disturb toggle, the
 * history link, the unsubscribe menu action, and the subscribe and unsubscribe requests. Requests
 * go out as framework messages carrying the account id from buildArgs, and the asynchronous
 * replies to the fetch, the subscribe and unsubscribe requests and the toggle update change
 * nothing unless isActive still holds. The subscribed flag decides which controls are shown and
 * enabled, and suppressToggle marks toggle changes made in code so they send no update.
 */
package cn.brivovia.im.biz.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CancelDialogListener;
import unnamed.ChatConstants.ChatType;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.MenuConfig;
import unnamed.MenuType;
import unnamed.MenuTypeProvider;
import unnamed.PublicAccountCache;
import unnamed.PublicAccountInfoRetryListener;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.PublicAccountInfoToolBarListener;
import unnamed.UnsubscribeConfirmListener;

/**
 * onCreateView calls loadInfo once, and subclasses must implement both loadInfo and showInfo.
 * refreshDisturbState dereferences accountInfo, so it can only run after accountInfo is set.
 */
public abstract class BasePublicAccountInfoFragment extends IMFragmentWrapper implements OnCheckedChangeListener, INotify{

    protected SubToolBar toolBar;
    protected View historyView;
    // main info
    protected View infoContainer;
    protected View menuContainer;
    protected ImageView logoView;
    protected TextView nameView;
    protected ImageView verifiedIcon;
    protected View authContainer;
    protected TextView authTextView;
    protected TextView authNameView;
    protected View platformBadge;
    protected View summaryContainer;
    protected TextView summaryView;
    // subscribe
    protected Button actionButton;
    protected PublicAccountInfo accountInfo;
    protected View subscribeRow;
    protected ToggleButton disturbToggle;
    protected String statReferer;
    protected boolean authenticated;

    protected abstract void showInfo(PublicAccountInfo data);

    public abstract void loadInfo();

    /**
     * Created on first use and then reused. Its message text is filled in only when it is built,
     * using the account name at that moment.
     */
    public ConfirmDialog unsubscribeDialog;

    public final class ActionHandler implements MenuTypeProvider {

        /**
         * Supplies the fixed set of actions it was built with and carries out the one chosen.
         */
        private MenuType[] actions;

        public ActionHandler(MenuType[] actions) {
            this.actions = actions;
        }

        @Override
        public final MenuType[] getActions() {
            return actions;
        }

        @Override
        public final void onAction(MenuType action) {
            switch (action) {
                case UNSUBSCRIBE_PUBLIC_ACCOUNT: {
                    String paName = accountInfo.name;
                    if (paName != null) {
                        // The dialog's content and text are set only on this first build. Later
                        // shows reuse them as they are.
                        if (unsubscribeDialog == null) {
                            unsubscribeDialog = new ConfirmDialog(getEnvironment().getCurrentActivity());
                            unsubscribeDialog.setContentView(R.layout.dialog_confirm_unsubscribe);
                            ((TextView) unsubscribeDialog.findViewById(R.id.editor_text)).setText(getString(R.string.public_account_unsubscribe_confirm, paName));
                        }
                        // The confirm and cancel listeners are attached again on every show, each
                        // bound to this fragment. When the account has no name, no dialog appears
                        // at all.
                        unsubscribeDialog.findViewById(R.id.sure).setOnClickListener(new UnsubscribeConfirmListener(BasePublicAccountInfoFragment.this));
                        unsubscribeDialog.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(BasePublicAccountInfoFragment.this));
                        unsubscribeDialog.showWithOptions(true, false);
                    }
                    break;
                }
            }
            // Runs for every action, including ones the switch ignores, so the pending menu
            // request is cleared whenever any action is handled.
            setPendingRequest(BasePublicAccountInfoFragment.this, null);
        }
    }

    public BasePublicAccountInfoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are bound only on the first call, and loadInfo runs then as well, so
        // a kept view is not reloaded.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_public_account_info__, null);
            setupToolBar(R.id.tool_bar, null);

            infoContainer = getViewById(R.id.public_account_base_info);
            menuContainer = getViewById(R.id.menu);
            logoView = (ImageView) getViewById(R.id.auth_logo_view);
            nameView = (TextView) getViewById(R.id.public_account_name);
            verifiedIcon = (ImageView) getViewById(R.id.verified_icon);
            authContainer = getViewById(R.id.public_account_auth_info);
            authTextView = (TextView) getViewById(R.id.public_account_auth_text);
            authNameView = (TextView) getViewById(R.id.public_account_auth_name);
            platformBadge = getViewById(R.id.icon_platform_android);
            summaryContainer = getViewById(R.id.public_account_summary);
            summaryView = (TextView) getViewById(R.id.public_account_summary_text);
            subscribeRow = getViewById(R.id.disturb_block_row);
            disturbToggle = (ToggleButton) getViewById(R.id.disturb_block_toggle);
            historyView = getViewById(R.id.public_account_history_message);

            actionButton = (Button) getViewById(R.id.public_account_action_subscribe);

            disturbToggle.setOnCheckedChangeListener(this);
            historyView.setOnClickListener(this);
            actionButton.setOnClickListener(this);

            NGStateView stateView = (NGStateView) findView(R.id.multi_state_view);
            // A retry from the error state goes through PublicAccountInfoRetryListener, bound to
            // this fragment.
            stateView.setOnRetryListener(new PublicAccountInfoRetryListener(BasePublicAccountInfoFragment.this));
            setStateView(stateView);

            loadInfo();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static View getRootView(BasePublicAccountInfoFragment fragment) {
        return fragment.getContentView();
    }

    /**
     * Must run after subscribed is known. The more button and the no-disturb row are shown only
     * for a subscribed account. Each call installs a new toolbar listener.
     */
    protected final void bindToolbar() {
        toolBar = (SubToolBar) findView(R.id.tool_bar);
        if (subscribed) {
            toolBar.setMoreVisible(true);
            subscribeRow.setVisibility(View.VISIBLE);
        } else {
            toolBar.setMoreVisible(false);
            subscribeRow.setVisibility(View.GONE);
        }
        toolBar.listener = new PublicAccountInfoToolBarListener(this);
    }

    private MenuConfig pendingRequest;

    public static MenuConfig getPendingRequest(BasePublicAccountInfoFragment fragment) {
        return fragment.pendingRequest;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static MenuConfig setPendingRequest(BasePublicAccountInfoFragment fragment,
                                               MenuConfig paramMenuConfig) {
        fragment.pendingRequest = paramMenuConfig;
        return paramMenuConfig;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Code that changes the toggle sets suppressToggle first, so those changes send no
        // request.
        if (suppressToggle) return;
        if (accountInfo == null) {
            Logger.error("mGroupInfo should not be null at onDisturbBlockChanged()");
        } else {
            // send the new receive type
            final int receiveType = isChecked ? 2 : 1;
            Bundle args = new Bundle();
            args.putInt("biz_type", ChatType.PublicAccount.typeId);
            args.putLong("target_id", accountInfo.paId);
            args.putInt("receive_type", receiveType);

            LoadingDialog finalSpinningDialog = null;
            sendMessageForResult("im_block_disturb_update", args, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (finalSpinningDialog != null) {
                        finalSpinningDialog.dismissWithAnimation();
                    }
                    if (isActive()) {
                        // On success the new type is stored on accountInfo. The tracked event
                        // becomes btn_turnon or btn_turnoff, from the toggle's state when the
                        // reply arrives.
                        if (resultData.getBoolean("result", false)) {
                            if (accountInfo != null) {
                                accountInfo.receiveType = receiveType;
                                StatisticsTracker.getInstance().track("btn_turn" + (disturbToggle.isChecked() ? "on" : "off"), "gzhzly_xxmdr",
                                        "gzh", ""+currentPaId);
                            }
                        } else {
                            // On failure the toggle is put back: a failed switch to checked (type
                            // 2) sets it unchecked, and the reverse. suppressToggle is raised so
                            // the revert itself sends nothing.
                            if (disturbToggle != null && accountInfo != null) {
                                suppressToggle = true;
                                disturbToggle.setChecked(receiveType != 2);
                                suppressToggle = false;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Opens the chat for currentPaId, not accountInfo.paId, so currentPaId must be set before this
     * runs.
     */
    protected final void openChat() {
        Bundle args = new Bundle();
        args.putSerializable("extra_args_target_type", ChatType.PublicAccount);
        args.putLong("extra_args_target_id", currentPaId);
        args.putString("extra_args_stat_refer","gzhzly_all");
        startFragment(PublicAccountChatFragment.class, args, false, 2);
    }

    protected final void refreshDisturbState() {
        // Controls are enabled only for a subscribed account, and the auth block also needs a
        // positive account id. accountInfo must be non-null here.
        authContainer.setEnabled(subscribed && accountInfo.paId > 0);
        menuContainer.setEnabled(subscribed);
        subscribeRow.setEnabled(subscribed);
        disturbToggle.setEnabled(subscribed);

        // The stored block state is read with a synchronous message and written to the toggle
        // while suppressed, so showing it is not taken as a user change. A null reply or a missing
        // result shows it unchecked.
        suppressToggle = true; // ignore
        Bundle request = new Bundle();
        request.putInt("biz_type", ChatType.PublicAccount.typeId);
        request.putLong("target_id", accountInfo.paId);
        Bundle result = sendMessageSync("im_block_disturb_check", request);
        boolean isBlocked = result != null && result.getBoolean("result", false);
        disturbToggle.setChecked(isBlocked);
        suppressToggle = false;
    }

    /**
     * Shows the loading state, then reads the reply. Code 2000000 counts as success, any other
     * code as failure shown with the server message, and a null reply as a generic request
     * failure.
     */
    protected final void subscribe(final long publicAccountId) {
        setViewState(NGStateView.ViewState.LOADING, null, 0);

        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_subscribe_public_account",
                buildArgs(publicAccountId), new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        if (isActive()) {
                            if (resultData != null) {
                                long code = resultData.getLong("code");
                                String msg = resultData.getString("msg");
                                if (code == 2000000) {
                                    setViewState(NGStateView.ViewState.CONTENT, null, 0);

                                    // On success, subscribed is set and the controls updated. The
                                    // screen then closes, the event is tracked and broadcast, the
                                    // chat opens, and the cache's update is called with the id and
                                    // 0.
                                    subscribed = true;

                                    toolBar.setMoreVisible(true);
                                    actionButton.setText(getString(R.string.public_account_open_chat));
                                    actionButton.setVisibility(View.VISIBLE);
                                    subscribeRow.setVisibility(View.VISIBLE);

                                    ToastUtil3.showToast(R.string.public_account_subscribe_success);
                                    close();

                                    //统计添加跟进
                                    StatisticsTracker.getInstance().track("detail_chat", "gzhzly_all", "gzh",
                                            ""+currentPaId);
                                    // Tracking and the notification use currentPaId, while the
                                    // request and cache use the publicAccountId argument. The
                                    // subclass's onClick passes currentPaId, so the two match
                                    // there.
                                    Bundle fireEventBundle = new Bundle();
                                    fireEventBundle.putLong("key_public_account_id", currentPaId);
                                    sendNotification("im_subscribe_public_account", fireEventBundle);

                                    openChat();

                                    PublicAccountCache.getInstance().update(publicAccountId, 0);
                                } else {
                                    actionButton.setText(getString(R.string.public_account_episode_subscribe));
                                    actionButton.setVisibility(View.VISIBLE);
                                    ToastUtil3.showToastMessage(msg);
                                    setViewState(NGStateView.ViewState.ERROR, msg, 0);
                                }
                            } else {
                                ToastUtil3.showToast(R.string.request_failed_tip);
                                setViewState(NGStateView.ViewState.ERROR, null, 0);
                            }
                        }
                    }

                });
    }

    /**
     * Mirrors subscribe. On success it clears subscribed, hides the more button and the no-disturb
     * row, and broadcasts the change with currentPaId.
     */
    public final void unsubscribe(final long publicAccountId) {
        setViewState(NGStateView.ViewState.LOADING, null, 0);

        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_unsubscribe_public_account",
                buildArgs(publicAccountId), new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        if (isActive()) {
                            if (resultData != null) {
                                long code = resultData.getLong("code");
                                String msg = resultData.getString("msg");
                                if (code == 2000000) {
                                    setViewState(NGStateView.ViewState.CONTENT, null, 0);
                                    subscribed = false;

                                    toolBar.setMoreVisible(false);
                                    actionButton.setText(getString(R.string.public_account_episode_subscribe));
                                    actionButton.setVisibility(View.VISIBLE);
                                    subscribeRow.setVisibility(View.GONE);

                                    Bundle fireEventBundle = new Bundle();
                                    fireEventBundle.putLong("key_public_account_id", currentPaId);
                                    sendNotification("im_unsubscribe_public_account", fireEventBundle);

                                    // When statReferer marks an entry from the chat fragment,
                                    // finish is called with PublicAccountChatFragment.class
                                    // instead of close.
                                    if (statReferer!=null && statReferer.equals("extra_args_stat_refer_from_chat_fragment")){
                                        finish(PublicAccountChatFragment.class);
                                    }else{
                                        close();
                                    }
                                } else {
                                    // On failure the account is still shown as subscribed: the
                                    // more button stays visible and the error state carries the
                                    // server message.
                                    toolBar.setMoreVisible(true);
                                    actionButton.setText(getString(R.string.public_account_subscribe));
                                    actionButton.setVisibility(View.VISIBLE);
                                    ToastUtil3.showToastMessage(msg);
                                    setViewState(NGStateView.ViewState.ERROR, msg, 0);
                                }
                            } else {
                                ToastUtil3.showToast(R.string.request_failed_tip);
                                setViewState(NGStateView.ViewState.ERROR, null, 0);
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flipping the toggle here goes through onCheckedChanged, which sends the update.
            // Before accountInfo has loaded, the row does nothing.
            case R.id.disturb_block_row:
                if(accountInfo != null) {
                    disturbToggle.setChecked(!disturbToggle.isChecked());
                }
                break;
            case R.id.public_account_history_message: {
                if (accountInfo != null) {
                    JSONObject params = new JSONObject();

                    long paId = accountInfo.paId;
                    String paName = accountInfo.name;
                    // The history page opens only for a positive id and a non-empty name. The JSON
                    // passes paId, paName and a1 to the common page.
                    if (paId > 0 && !TextUtils.isEmpty(paName)) {
                        StatisticsTracker.getInstance().track("pg_history", "gzhzly_all", String.valueOf(paId));

                        ToastUtil3.putJson(params, "paId", Long.valueOf(accountInfo.paId));
                        ToastUtil3.putJson(params, "paName", (Object) accountInfo.name);
                        ToastUtil3.putJson(params, "a1", (Object) "lsxxlb_all");
                        AppUtils.openPage("common", params, "/pa/msg/list.html");
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    public final String paIdKey = "paId";
    public final String paNameKey = "paName";

    protected final int pageSize = 3;
    /**
     * True only while code is changing the toggle. While it is set, onCheckedChanged returns at
     * once.
     */
    protected boolean suppressToggle = false;

    /**
     * Set from the loaded info and by the subscribe and unsubscribe replies. bindToolbar and
     * refreshDisturbState read it.
     */
    protected boolean subscribed = false;
    /**
     * Account id used for the chat, for tracking and in notifications. It stays 0 until a subclass
     * sets it.
     */
    public long currentPaId = 0;

    /**
     * Every account request sends only the id, under key_public_account_id.
     */
    protected static Bundle buildArgs(long publicAccountId) {
        Bundle args = new Bundle();
        args.putLong("key_public_account_id", publicAccountId);
        return args;
    }

    /**
     * Checked in each asynchronous reply callback, so a reply that arrives after the fragment has
     * left its activity touches no views.
     */
    public final boolean isActive() {
        return isAdded() && getActivity() != null;
    }
}
