/*
 * Runs a pickable guild member list with a keyword search mode and a confirm button. The subclass
 * supplies the adapter, button text, validation and submit step through the abstract hooks, and
 * the adapter calls back through onSelectionChanged. Browsing pages through one lazily built
 * ManagementMemberLoader, while searching uses a fresh SearchMemberLoader per query.
 * switchSearchMode swaps between the two and caches the browse list, so leaving search puts it
 * back. pickRemainCount must be read from the arguments in onCreateContent before
 * onActivityCreated hands it to the adapter.
 */
package cn.brivovia.guild.biz.management.member.pick;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DataProvider;
import unnamed.EventCenter;
import unnamed.GuildMemberListAdapter;
import unnamed.MemberSelectBridge;
import unnamed.RequestFactory;
import unnamed.StringUtil;
import unnamed.ToastUtil3;

/**
 * Member list fragment with selection and search capabilities.
 */
public abstract class MemberListBaseFragment<T extends GuildMemberListAdapter>
        extends GuildListFragmentWrapper<GuildMemberInfo> implements GuildMemberListAdapter.SelectionListener {

    /**
     * Set from the "member_pick_remain_count" argument, or -1 when it is absent. It goes raw to
     * the adapter's limit and through clampMaxSelection wherever the button text is built.
     */
    public int pickRemainCount;
    public T presenter;

    private EditText searchInput;
    private long guildId;
    private Button confirmButton;
    private boolean isSearching;
    /**
     * Browse list saved when entering search mode and restored when leaving it.
     */
    private List<GuildMemberInfo> cachedMembers;
    /**
     * Built on the first non-search load and reused afterwards, so its totalCount stays available
     * to onPostLoad and switchSearchMode can reinstate it.
     */
    private ManagementMemberLoader defaultLoader = null;

    /**
     * Static setter that returns the value it stored, for code that cannot reach the private
     * field.
     */
    public static long setGuildId(MemberListBaseFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    @Override
    protected BaseListAdapter createAdapter(Context context) {
        return createPresenter(context);
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_management_members_list_pick_fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The adapter built by createAdapter is the subclass's createPresenter result, so the cast
        // to T holds.
        this.presenter = (T) getOrCreateAdapter();
        this.presenter.setMaxSelection(this.pickRemainCount);
        this.presenter.setSingleChoice(isMultiSelect());
        this.presenter.setSelectionListener(this);

        this.searchInput = (EditText) findViewInContent(R.id.search_input);
        this.confirmButton = (Button) findViewInContent(R.id.confirm_button);
        // Stays disabled until the adapter reports an accepted selection of at least one member.
        this.confirmButton.setEnabled(false);
        findViewInContent(R.id.search_member_btn).setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        // A non-empty hint from the subclass replaces the default select-member title, and
        // onPostLoad then leaves the title alone too.
        String emptyHint = getEmptyHint();
        if (!TextUtils.isEmpty(emptyHint)) {
            this.toolBar.setTitle(emptyHint);
        } else {
            this.toolBar.setTitle(this.application.getString(R.string.select_member));
        }
        // Shows the starting label with zero selected against the clamped limit.
        this.confirmButton.setText(buildConfirmText(0, GuildMemberListAdapter.clampMaxSelection(this.pickRemainCount)));
        EventCenter.getInstance().register(new MemberSelectBridge(this));
    }

    @Override
    public void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateContent(layoutInflater, viewGroup, bundle);
        this.pickRemainCount = getBundleArguments().getInt("member_pick_remain_count", -1);
    }

    @Override
    public final boolean onSelectionChanged(int selectedCount, int maxCount) {
        // The subclass may veto the change, and the return value tells the adapter whether to keep
        // it. The button is refreshed only for accepted changes.
        boolean valid = validateSelection(selectedCount, maxCount, this.confirmButton);
        if (valid) {
            updateButton(selectedCount, maxCount);
        }
        return valid;
    }

    private void updateButton(int selectedCount, int maxCount) {
        // Enabled only while at least one member is picked.
        this.confirmButton.setEnabled(selectedCount > 0);
        this.confirmButton.setText(buildConfirmText(selectedCount, maxCount));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm_button:
                submitMembers(this.presenter.getCheckedItems());
                return;
            case R.id.search_member_btn:
                // A blank search box only shows a hint and keeps the current mode.
                if (StringUtil.isEmpty(this.searchInput.getText().toString())) {
                    ToastUtil3.showToast(R.string.search_member_empty_hint);
                    return;
                } else {
                    // Switching does nothing when already searching, so a second query keeps the
                    // browse list cached by the first one.
                    switchSearchMode(true);
                    loadMembers();
                    ToastUtil3.hideKeyboard(getActivity(), this.searchInput.getWindowToken());
                    return;
                }
            default:
                return;
        }
    }

    public final void loadMembers() {
        DataProvider provider = null;
        // In search mode an empty keyword leaves provider null, so nothing is reloaded.
        if (this.isSearching) {
            String keyword = this.searchInput.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                provider = new SearchMemberLoader(this.guildId, keyword);
            }
        } else {
            if (this.defaultLoader == null) {
                this.defaultLoader = new ManagementMemberLoader(this.guildId, "default:asc");
            }
            provider = this.defaultLoader;
        }
        if (provider != null) {
            // Installs the chosen provider and starts a fresh load.
            setDataProvider(provider, false);
            refreshData();
        }
    }

    @Override
    public boolean goBack() {
        // While searching, back only leaves search mode and stays on the screen; a second back
        // reaches the base handling.
        return switchSearchMode(false) ? true : super.goBack();
    }

    @Override
    public final void onDestroyData() {
        super.onDestroyData();
        findViewInContent(R.id.search_member_layout).setVisibility(View.VISIBLE);
        this.confirmButton.setEnabled(false);
        this.stateView.setState(NGStateView.State.CONTENT);
    }

    @Override
    public final void onPostLoad() {
        // Hides the search bar once a page has loaded.
        findViewInContent(R.id.search_member_layout).setVisibility(View.GONE);
        // Browse mode without a subclass hint shows the member count: for example, a server total
        // of 30 plus 2 managers shows 32.
        if (!this.isSearching && TextUtils.isEmpty(getEmptyHint())) {
            this.toolBar.setTitle(String.format(this.application.getString(R.string.member_count_hint), this.defaultLoader.totalCount));
        }
        // A page count of 1 means only the first page is in, so the button is reset to zero picks
        // against the clamped limit.
        if (this.dataProvider.getPageCount() == 1) {
            updateButton(0, GuildMemberListAdapter.clampMaxSelection(this.pickRemainCount));
        }
    }

    @Override
    public final void onStateChanged(int newState, int loadedCount, String errorMessage) {
        super.onStateChanged(newState, loadedCount, errorMessage);
        showState(NGStateView.State.ERROR, null, 0);
    }

    /**
     * Returns true only when the mode actually changed.
     */
    private boolean switchSearchMode(boolean searching) {
        boolean changed = false;
        if (this.isSearching != searching) {
            this.isSearching = searching;
            if (searching) {
                // The adapter's items are copied before clearing, so the clear does not empty the
                // cached browse list.
                this.cachedMembers = new ArrayList(this.presenter.items);
                this.presenter.clear();
                this.presenter.notifyDataSetChanged();
            } else {
                // Leaving search empties the box, reinstates the browse loader if one was built,
                // and puts the cached list back into the adapter.
                this.searchInput.setText("");
                if (this.defaultLoader != null) {
                    setDataProvider(this.defaultLoader, true);
                }
                this.presenter.setItems(this.cachedMembers);
            }
            // Search starts with nothing shown, so it counts zero picks. Leaving search counts the
            // picks still checked in the restored list.
            int checkedCount = searching ? 0 : this.presenter.getCheckedItems().size();
            int maxCount = GuildMemberListAdapter.clampMaxSelection(this.pickRemainCount);
            updateButton(checkedCount, maxCount);
            // The subclass then applies its own button rules on top of updateButton.
            applyButtonState(checkedCount, maxCount, this.confirmButton);
            changed = true;
        }
        return changed;
    }

    protected abstract String buildConfirmText(int i, int i2);
    protected abstract void submitMembers(List<GuildMemberInfo> list);
    protected abstract boolean validateSelection(int i, int i2, Button button);
    protected abstract T createPresenter(Context context);
    protected abstract void applyButtonState(int i, int i2, Button button);
    protected abstract boolean isMultiSelect();
    protected abstract String getEmptyHint();

    /**
     * Pages the guild's member list 20 per page, with managers placed before ordinary members.
     */
    public final class ManagementMemberLoader extends DataProvider {

        private long guildId;
        /**
         * Stays 0; the page position comes from pageIndex in createRequest.
         */
        private int startIndex;
        /**
         * The server's total plus the number of managers, set on the first page only.
         */
        int totalCount;
        private String sortOrder;

        public ManagementMemberLoader(long guildId, String sortOrder) {
            this.guildId = guildId;
            this.startIndex = 0;
            this.sortOrder = sortOrder;
        }

        @Override
        protected final Request createRequest(int pageIndex) {
            return RequestFactory.buildMemberPageRequest(this.guildId, this.startIndex, pageIndex, 20);
        }

        @Override
        protected final Object parse(Bundle result) {
            result.setClassLoader(GuildMemberInfo.class.getClassLoader());
            // Managers and ordinary members arrive in separate lists, and either one may be
            // missing.
            List<GuildMemberInfo> managers = result.getParcelableArrayList("managementList");
            List<GuildMemberInfo> members = result.getParcelableArrayList("commonUserList");
            if (isFirstPage()) {
                // Example: a server total of 30 with 2 managers gives 32. Later pages leave the
                // value unchanged.
                this.totalCount = getResult().total + (managers != null ? managers.size() : 0);
            }
            // Members are appended onto the managers list so managers come first. With no
            // managers, the members list is returned as is, which may be null.
            if (managers != null) {
                if (members != null) {
                    managers.addAll(members);
                }
                return managers;
            }
            return members;
        }
    }

    /**
     * Pages keyword search results 20 per page; a new instance is built for each query.
     */
    public final class SearchMemberLoader extends DataProvider {

        private long guildId;
        private String keyword;

        public SearchMemberLoader(long guildId, String keyword) {
            this.guildId = guildId;
            this.keyword = keyword;
        }

        @Override
        protected final Request createRequest(int i) {
            return RequestFactory.createMemberSearchRequest(this.guildId, this.keyword, i, 20);
        }

        @Override
        protected final Object parse(Bundle bundle) {
            // Sets the class loader so the parcelled GuildMemberInfo items can be read.
            bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
            return bundle.getParcelableArrayList("memberList");
        }
    }
}
