/*
 * Hosts a guild gift list screen in two variants chosen by the fragment_type argument: type 1
 * shows an entry for pending gift applications with their count, and type 2 shows a link that
 * opens a dialog about getting a code. Once the guild id arrives asynchronously, a DataProvider is
 * created for the variant. loadGifts then pages results into GuildGiftAdapter through the
 * onCompleted and onFailed callbacks. The application count is fetched separately through
 * RequestSender, answered in onRequestFinished or onRequestError, and fetched again when the
 * registered notifications arrive. A search from the code box hands the keyword to
 * GiftSearchFragment.
 */
package cn.brivovia.guild.biz.gift;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import unnamed.ActivationCodeApplyCallback;
import unnamed.ActivationCodeButtonClickListener;
import unnamed.ActivationCodeEditorListener;
import unnamed.ActivationCodeErrorCallback;
import unnamed.ActivationCodeTouchListener;
import unnamed.ActivationCodeUploadClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.CaptchaService;
import unnamed.CustomDialog;
import unnamed.DataProvider;
import unnamed.EditTextValidator;
import unnamed.ErrorMessageResolver;
import unnamed.GuildGiftAdapter;
import unnamed.InputCheckable;
import unnamed.LinkSpan;
import unnamed.ListController;
import unnamed.LoadCallback;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;

/**
 * 公会资格激活码和上传资质
 *
 */
@RegisterNotifications({
        "guild_apply_gift_success",
        "guild_gift_apply_gift_success",
        "guild_gift_apply_gift_fail",
        "guild_gift_approve_gift_success"})
public class ActivationCodeAndUploadFragment extends GuildBaseFragment implements View.OnClickListener, LoadCallback, InputCheckable, GuildGiftAdapter.GiftAdapterListener, INotify, RequestManager.RequestListener {

    // Variant selector read from the arguments. Only the values 1 and 2 get a data loader, so any
    // other value leaves the list unloaded.
    int fragmentType;

    private int layoutType;

    private EditText codeInput;

    private Privilege privilege;

    private TextView applyCountText;

    private LinearLayout applyEntry;

    // Filled in from the guild_info_get_id reply and 0 until then. The count requests and the
    // adapter use whatever value it holds at the time.
    long guildId;

    private int pageSize = 15;
    private int prefetchCount = 5;
    private boolean autoRefresh = true;
    private int scrollOffset = 0;

    /**
     * 礼包列表
     */
    private ListView listView;

    // Wraps listView and receives the loader's data on each completed page.
    private ListController scrollHelper;

    // Null until the guild id reply arrives with type 1 or 2. loadGifts and refresh check for
    // null, while onCompleted expects it to be set.
    DataProvider<List<GuildGiftInfo>> dataLoader;

    /**
     * 礼包列表的适配器
     */
    private GuildGiftAdapter adapter;

    // Packs the arguments that onCreate reads back under the same keys. Returns null when layout
    // is zero or negative, so callers must handle a missing fragment.
    public static ActivationCodeAndUploadFragment newInstance(int layout, int fragmentType, Privilege privilege) {
        if (layout <= 0) {
            return null;
        }
        ActivationCodeAndUploadFragment fragment = new ActivationCodeAndUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layout);
        bundle.putInt("fragment_type", fragmentType);
        bundle.putParcelable("privilege", privilege);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Lets code outside the class run the private paging entry point loadGifts.
    public static void triggerLoad(ActivationCodeAndUploadFragment fragment) {
        fragment.loadGifts();
    }

    // Lets code outside the class run the private searchGifts, with the same empty-input check.
    public static void triggerSearch(ActivationCodeAndUploadFragment fragment) {
        fragment.searchGifts();
    }

    /**
     * 当前焦点为输入框时收起软键盘
     */
    public static void hideKeyboard(ActivationCodeAndUploadFragment fragment) {
        Activity activity = fragment.getActivity();
        // Does nothing when the fragment has no activity, or when the focused view is anything
        // other than an EditText.
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null && currentFocus instanceof EditText) {
                ToastUtil3.hideSoftInput(activity, currentFocus.getWindowToken());
            }
        }
    }

    // Exposes the inherited application field to code outside the class.
    public static BrivoViaClientApplication getClientApp(ActivationCodeAndUploadFragment fragment) {
        return fragment.application;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are required here, so the fragment must be built through newInstance or
        // with an equivalent bundle.
        Bundle bundle = getArguments();
        layoutType = bundle.getInt("layout");
        fragmentType = bundle.getInt("fragment_type");
        privilege = bundle.getParcelable("privilege");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are built only the first time. When the view is recreated, the
        // cached contentView is reused and the guild id is not requested again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_activation_code_and_upload, null);
            applyEntry = ((LinearLayout) findViewInContent(R.id.gift_apply_entry));
            applyEntry.setOnClickListener(this);
            applyCountText = (TextView) findViewInContent(R.id.gift_apply_count);
            // Type 1 shows the entry at once; onRequestFinished hides it again if the count turns
            // out to be zero.
            if (fragmentType == 1) {
                applyEntry.setVisibility(View.VISIBLE);
            } else {
                applyEntry.setVisibility(View.GONE);
            }

            // 初始化状态视图
            NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setOnButtonClickListener(new ActivationCodeButtonClickListener(this));
            setStateView(stateView);

            codeInput = (EditText) findViewInContent(R.id.code_input);
            // 输入框弹出不影响布局
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            codeInput.setOnEditorActionListener(new ActivationCodeEditorListener(this));
            View getCodeBtn = findViewInContent(R.id.get_code_link);
            // Only type 2 shows the get-code link.
            getCodeBtn.setVisibility(fragmentType == 2 ? View.VISIBLE : View.GONE);
            getCodeBtn.setOnClickListener(this);
            findViewInContent(R.id.search_btn).setOnClickListener(this);
            listView = (ListView) contentView.findViewById(R.id.guild_gift_list);
            listView.setLongClickable(true);
            scrollHelper = new ListController(listView);
            scrollHelper.setListener(new ActivationCodeUploadClickListener(this));

            findViewInContent(R.id.empty_view).setOnTouchListener(new ActivationCodeTouchListener(this));
            // 获取公会ID
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData != null) {
                        guildId = resultData.getLong("guildId");
                        if (fragmentType == 1) {
                            dataLoader = CaptchaService.createLoader(1);
                            // 查询礼包申请数
                            RequestSender.getInstance().sendRequest(RequestFactory.createGuildRequest(guildId, 0L), ActivationCodeAndUploadFragment.this);
                        } else if (fragmentType == 2) {
                            dataLoader = CaptchaService.createLoader(2);
                        }
                        // For types other than 1 or 2, dataLoader stays null and this call does
                        // nothing.
                        loadGifts();
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created once and kept across view recreation, then reattached to the new
        // list each time.
        if (adapter == null) {
            getEnvironment();
            adapter = new GuildGiftAdapter(getActivity(), fragmentType, privilege, guildId, this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // gift_apply_entry opens the to-do list with approve type 1 and the current privilege.
        switch (v.getId()) {
            case R.id.gift_apply_entry:
                Bundle bundle = new Bundle();
                bundle.putInt("gift_approve_type", 1);
                bundle.putParcelable("privilege", privilege);
                startFragment(ToDoListFragment.class, bundle);
                break;
            case R.id.search_btn: // 搜索
                searchGifts();
                break;
            case R.id.get_code_link: // 获取激活码
                FragmentActivity activity = getActivity();
                // The dialog is skipped when the fragment is not attached to an activity.
                if (activity != null) {
                    SpannableStringBuilder message = new AlertDialogBuilder(getActivity())
                            .append((CharSequence) application.getString(R.string.guild_activation_code_and_upload_text_2))
                            .setColor(R.color.account_orange_text)
                            .append((CharSequence) application.getString(R.string.guild_activation_code_and_upload_text_4))
                            .setColor(R.color.guild_activation_code_and_upload_2)
                            .append((CharSequence) application.getString(R.string.guild_activation_code_and_upload_text_3))
                            .content;
                    // The positive button is handled by ActivationCodeErrorCallback, which is
                    // given this fragment.
                    new CustomDialog.Builder(activity)
                            .setTitle(application.getString(R.string.account_tip_title))
                            .setTitleVisible()
                            .setPositiveButton(application.getString(R.string.guild_activation_code_and_upload_ok))
                            .setPositiveListener(new ActivationCodeErrorCallback(this))
                            .setNegativeButton(application.getString(R.string.message_box_know))
                            .hideButtonDivider()
                            .setMessage(message)
                            .create()
                            .show();
                }
                break;
        }
    }

    /**
     * 搜索激活码
     */
    private void searchGifts() {
        // Nothing happens when EditTextValidator rejects the box. Otherwise focus and the keyboard
        // are dropped before navigating, and the trimmed text is sent.
        if (EditTextValidator.checkNotEmpty(codeInput)) {
            codeInput.clearFocus();
            ToastUtil3.hideSoftInput(application, codeInput.getWindowToken());
            String key = codeInput.getText().toString().trim();
            // Any type other than 2 searches as type 1; for example, type 0 becomes 1.
            int searchType = fragmentType == 2 ? 2 : 1;
            Bundle bundle = new Bundle();
            bundle.putString("keyword", key);
            bundle.putInt("searchType", searchType);
            startFragment(GiftSearchFragment.class, bundle);
        }
    }

    // Reloads the list through dataLoader.refresh and, for type 1, asks for the count again.
    // Notifications and reset both use it.
    private void refresh() {
        if (dataLoader != null) {
            dataLoader.refresh(this);
        }
        if (fragmentType == 1) {
            RequestSender.getInstance().sendRequest(RequestFactory.createGuildRequest(guildId, 0L), this);
        }
    }

    /**
     * 加载列表数据
     * 包括激活码和上传资质
     */
    final void loadGifts() {
        // The loading state is shown only when load returns 1; other return values leave the
        // current state as it is.
        if (dataLoader != null && dataLoader.load(this) == 1) {
            showState(NGStateView.State.LOADING, null, 0);
        }
    }


    @Override
    public void onCompleted(Object data) {
        // Unchecked cast: the loader is expected to deliver a List of GuildGiftInfo or null.
        List<GuildGiftInfo> infos = (List<GuildGiftInfo>) data;
        // Callbacks that arrive after the fragment is detached are dropped, so views and resources
        // are not touched then.
        if (isAdded()) {
            showState(NGStateView.State.CONTENT, null, 0);
            // Only a null first page counts as empty; it hides the list and builds an empty panel
            // for the variant.
            if (dataLoader.isFirstPage() && data == null) {
                findViewInContent(R.id.list_view).setVisibility(View.GONE);
                ViewStub viewStub = (ViewStub) findViewInContent(R.id.empty_do_list_panel);
                // After its first inflate the stub is removed from the hierarchy, so this lookup
                // returns null on later empty results and the panel is built only once.
                if (viewStub != null) {
                    if (fragmentType == 1) {
                        View emptyView = viewStub.inflate();
                        TextView tips = (TextView) emptyView.findViewById(R.id.empty_do_list_hint_tips);
                        tips.setText(application.getString(R.string.guild_activation_code_and_upload_text_6));
                        TextView qualificationBtn = (TextView) emptyView.findViewById(R.id.qualification_comment);
                        emptyView.setVisibility(View.VISIBLE);
                        // Without a LinkMovementMethod, the clickable span set below would not
                        // receive taps.
                        qualificationBtn.setMovementMethod(LinkMovementMethod.getInstance());
                        SpannableString apply = new SpannableString(getString(R.string.guild_activation_code_and_upload_text_5));
                        // The link covers characters 10 up to 17 of the type 1 text, so that
                        // string must be at least 17 characters long or setSpan throws. Tapping
                        // the link runs ActivationCodeApplyCallback.
                        apply.setSpan(new LinkSpan(getActivity(), apply.toString(),getResources().getColor(R.color.guild_activation_code_and_upload_3), new ActivationCodeApplyCallback(this)), 10, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        qualificationBtn.setText(apply);
                    } else if (fragmentType == 2) {
                        View emptyView = viewStub.inflate();
                        TextView tips = (TextView) emptyView.findViewById(R.id.empty_do_list_hint_tips);
                        tips.setText(application.getString(R.string.guild_activation_code_and_upload_text_7));
                        TextView standard = (TextView) emptyView.findViewById(R.id.qualification_comment);
                        standard.setText(application.getString(R.string.guild_activation_code_and_upload_text_8));
                        TextView faq = (TextView) emptyView.findViewById(R.id.qualification_know_more);

                        // Only type 2 shows the extra know-more line.
                        faq.setVisibility(View.VISIBLE);
                        faq.setText(application.getString(R.string.guild_activation_code_and_upload_text_9));
                    }
                }
            } else {
                findViewInContent(R.id.list_view).setVisibility(View.VISIBLE);
                // Both the scroll helper and the adapter receive data, and hasMore tells the
                // adapter whether more pages follow.
                scrollHelper.setData(dataLoader.getData());
                adapter.updateGifts(infos, dataLoader.hasMore);
                // The list jumps to the top only after a first page, so appended pages keep the
                // current scroll position.
                if (dataLoader.isFirstPage()) {
                    scrollToTop();
                }
            }

        }
    }

    @Override
    public void onNotify(Notification notification) {
        // A successful application reloads both the list and the count, but only in type 1.
        if ("guild_gift_apply_gift_success".equals(notification.mId)) {// 激活码申请成功
            if (fragmentType == 1) {
                refresh();
            }
        } else if ("guild_gift_apply_gift_fail".equals(notification.mId)) { // 激活码申请失败
            if (fragmentType == 1) {
                // For a failed or approved application, only the count is refetched and the list
                // stays as it is.
                RequestSender.getInstance().sendRequest(RequestFactory.createGuildRequest(guildId, 0L), this);
            }
        } else if ("guild_gift_approve_gift_success".equals(notification.mId)) { // 激活码审批成功
            if (fragmentType == 1) {
                RequestSender.getInstance().sendRequest(RequestFactory.createGuildRequest(guildId, 0L), this);
            }
        } else if ("guild_apply_gift_success".equals(notification.mId)) {
            // 会员领取礼包
            refresh();
        }
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onFailed(int resultCode, String msg) {
        if (isAdded()) {
            // The content state is set first and switched to error only when the adapter holds no
            // gifts. A failed later page therefore keeps the list visible and only shows the
            // toast.
            showState(NGStateView.State.CONTENT, null, 0);
            if (!adapter.hasGifts()) {
                showState(NGStateView.State.ERROR, null, 0);
            }
            String errorMsg = ErrorMessageResolver.resolve(resultCode, msg);
            // A toast appears only when the resolver yields non-empty text.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil3.showToast(errorMsg);
            }
        }
    }

    @Override
    public final boolean isValid() {
        // Reports true when the list is scrolled to its top, as decided by ViewHelper.
        return ViewHelper.isListAtTop(listView);
    }

    @Override
    public final void reset() {
        // Resetting reloads the list and, for type 1, the count.
        refresh();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 50026:
                // The reply to request type 50026 carries giftApplyCount, which defaults to 0 when
                // missing. For example, 3 shows the entry with 3 formatted into its label, while 0
                // hides it.
                int giftApplyCount = resultData.getInt("giftApplyCount", 0);
                if (giftApplyCount > 0) {
                    applyEntry.setVisibility(View.VISIBLE);
                    applyCountText.setText(String.format(application.getString(R.string.guild_activation_code_and_upload_text, giftApplyCount)));
                } else {
                    applyEntry.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int resultCode, int errorType, String msg) {
        switch (request.getRequestType()) {
            case 50026:
                // Any error for the count request hides the entry rather than showing a stale
                // count.
                applyEntry.setVisibility(View.GONE);
                break;
        }
    }
}
