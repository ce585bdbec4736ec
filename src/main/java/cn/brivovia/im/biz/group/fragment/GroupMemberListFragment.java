/*
 * Shows a group's members in a list, with a search box and a popup menu that re-sorts them by role
 * or by level. onCreateView builds the views once, reads the group id and mode from the arguments,
 * then calls loadMembers, which sends a request and hands the response to
 * GroupMemberListRequestCallback. The MemberAdapter renders whichever list it was last given: the
 * full members list, or filteredMembers while search text is present. In select mode a tap returns
 * the chosen member's names and id to the caller. Otherwise a tap opens the member's detail page
 * and drops that member from the lists if that page returns a result.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.MemberRoleTextHelper;
import unnamed.ImageDisplayHelper;
import unnamed.GroupMemberRoleComparator;
import unnamed.GroupMemberLevelComparator;
import unnamed.GroupMemberListClickListener;
import unnamed.GroupMemberListRequestCallback;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.Titled;
import unnamed.ListTitleProvider;
import unnamed.MenuConfig;
import unnamed.ShareManager;

@RegisterNotifications({"im_group_quit_group_success", "group_member_list_changed", "base_biz_user_remark_changed"})
public class GroupMemberListFragment extends IMFragmentWrapper implements TextWatcher, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, INotify {
    // Popup menu configuration, built on the first menu click and reused afterwards.
    protected MenuConfig listConfig;
    public MemberAdapter adapter;
    protected ListView listView;
    protected long groupId;
    // Starts as an immutable empty list, so code that sorts or removes from it relies on a real
    // list having been assigned once loading finishes.
    public List<GroupMemberInfo> members = Collections.emptyList();
    // Reused buffer for search matches; it is cleared and refilled on each non-empty search rather
    // than reallocated.
    protected List<GroupMemberInfo> filteredMembers = new ArrayList();
    // Value 1 selects level ordering; this value is also sent with every member request.
    public int sortMode = 0; // default role sort
    public Comparator<GroupMemberInfo> nameComparator;
    public Comparator<GroupMemberInfo> roleComparator;
    // Position of the last tapped row, or -1 before any tap.
    int clickedPosition = -1;
    public boolean selectedMode; // @ 模式
    protected EditText searchEdit;

    // Handles the sort popup by re-sorting members in place and refreshing the adapter, and
    // supplies the popup's title.
    final class MemberSortCallback implements Titled, ListTitleProvider {

        @Override
        public final void sortByRole() {
            // Skips the sort and redraw when the list is already in role order.
            if (sortMode != 0) {
                sortMode = 0;
                Collections.sort(members, roleComparator);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void sortByLevel() {
            if (sortMode != 1) {
                sortMode = 1;
                Collections.sort(members, nameComparator);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final String getTitle() {
            // Army guild lists get their own sort title string.
            return GroupMemberListFragment.this instanceof ArmyGuildGroupMemberListFragment ? context.getString(R.string.im_member_sort_title_army) : context.getString(R.string.im_member_sort_title);
        }
    }

    // Subclasses can override this to supply other comparators; both take this fragment as their
    // argument.
    protected void initComparators() {
        roleComparator = new GroupMemberRoleComparator(this);
        nameComparator = new GroupMemberLevelComparator(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // rootView is kept across view recreation, so inflation, listeners, argument reading and
        // the first load run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_group_member_list, container, false);
            initTitleBar(R.id.ng_common_title, getString(R.string.im_member_list_title));
            setMenuIcon(R.drawable.im_member_sort_icon);

            NGStateView stateView = (NGStateView) findView(R.id.content_state_layout);
            stateView.setOnStateClickListener(new GroupMemberListClickListener(this));
            setStateView(stateView);

            adapter = new MemberAdapter();

            listView = (ListView) findView(R.id.member_listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            // A missing groupId argument reads as 0.
            groupId = getBundleArguments().getLong("groupId");
            selectedMode = getBundleArguments().getBoolean("selected_mode");

            if (selectedMode) {
                setTitle(getString(R.string.im_member_select_title));
            } else {
                setTitle(getString(R.string.im_member_list_title));
            }
            // Comparators are set before the first load so the sort menu always has them.
            initComparators();
            loadMembers();

            searchEdit = (EditText) findChildView(R.id.search_edit);
            searchEdit.addTextChangedListener(this);
            searchEdit.setOnTouchListener(this);
        }

        return super.onCreateView(inflater, container, args);
    }

    // Shows the loading state first; the callback owns what happens on success or failure.
    public void loadMembers() {
        setViewState(NGStateView.ContentState.LOADING, null, 0);
        Request req = buildRequest();
        RequestSender.getInstance().sendRequest(req, new GroupMemberListRequestCallback(this));
    }

    /**
     * Removes the current user from the member list.
     */
    public final void removeSelfFromList() {
        AccountManager.getInstance().checkLogin();
        long ucId = AccountUtil.getUcid();
        // Removes only the first entry with the current user's ucid and returns at once, so
        // iteration never continues over the modified list.
        for (GroupMemberInfo info : members) {
            if (info.ucid == ucId) {
                members.remove(info);
                return;
            }
        }
    }

    // The request carries the current sortMode, so a reload after sorting asks for that order.
    protected Request buildRequest() {
        return RequestFactory.createGroupMemberRequest(groupId, sortMode);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_group_quit_group_success".equals(notification.mId)) {
            popBackTo(ChatFragment.class);
        } else if ("group_member_list_changed".equals(notification.mId)) {
            loadMembers();
        } else if ("base_biz_user_remark_changed".equals(notification.mId)) {
            // A missing targetUcid reads as 0.
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            String remark = notification.mBundleData.getString("remark");
            if (members == null) {
                return;
            }
            // Updates only the first matching member, then redraws so the new remark shows at
            // once.
            for (GroupMemberInfo info : members) {
                if (info != null && info.ucid == targetUcid) {
                    info.remark = remark;
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedMode) {
            GroupMemberInfo info = (GroupMemberInfo) parent.getItemAtPosition(position);
            if (info == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The display name prefers remark, then group nickname, then user name; for example,
            // with no remark, nickname "Ace" and user name "u1", it yields "Ace".
            bundle.putString("user_name", !TextUtils.isEmpty(info.remark) ? info.remark : TextUtils.isEmpty(info.groupNickname) ? info.userName : info.groupNickname);
            // Unlike the display name, the mention name ignores the remark, so it falls back from
            // group nickname straight to user name.
            bundle.putString("at_target_name", TextUtils.isEmpty(info.groupNickname) ? info.userName : info.groupNickname);
            bundle.putLong("uc_id", info.ucid);
            // The bundle goes back to the fragment that opened this one in select mode, and this
            // fragment then closes.
            setResultBundle(bundle);
            popFragment();
        } else {
            final GroupMemberInfo info = (GroupMemberInfo) parent.getItemAtPosition(position);
            if (info == null) {
                return;
            }
            StatisticsTracker.getInstance().trackPage("pg_imgrpcard`ptqcylb_all``");
            // onResult checks this position and removes the clicked member from both lists when
            // GroupMemberInfoFragment returns a non-null bundle.
            clickedPosition = position;
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", groupId);
            bundle.putLong("ucid", info.ucid);
            this.startFragmentForResult(GroupMemberInfoFragment.class, bundle, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData != null) {
                        // The result is ignored when no row was recorded or the recorded position
                        // is no longer inside members.
                        if (clickedPosition == -1 || clickedPosition >= members.size()) {
                            return;
                        }
                        // Removal is by object, not by position, so it still works if the list
                        // order changed meanwhile.
                        members.remove(info);
                        filteredMembers.remove(info);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected final void onMenuClick() {
        if (listConfig == null) {
            MemberSortCallback callback = new MemberSortCallback();
            listConfig = new MenuConfig();
            listConfig.itemFactory = callback;
            // The same callback object serves as both the menu's item factory and its initializer.
            listConfig.initializable = callback;
            listConfig.enabled = false;
            listConfig.reversed = false;
            listConfig.animated = false;
            listConfig.dismissOnClick = false;
        }
        View view = getMenuAnchor();
        if (view != null) {
            // Without an anchor view the popup is not shown.
            ShareManager.getInstance().showPopupMenu(getActivity(), view, listConfig, getMenuParams());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left_back_button:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Matching is a case-sensitive substring test: a member matches when its group nickname is
        // non-null and contains the text, or its user name does.
        if (members != null && !TextUtils.isEmpty(s)) {
            filteredMembers.clear();
            for (GroupMemberInfo info : members) {
                if (info.groupNickname != null && info.groupNickname.contains(s) || info.userName.contains(s)) {
                    filteredMembers.add(info);
                }
            }
            adapter.setMembers(filteredMembers);
        } else {
            // Empty text restores the full list, so clearing the search box undoes the filter.
            adapter.setMembers(members);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The event tag tells army guild lists apart from ordinary ones.
            String tag = this instanceof ArmyGuildGroupMemberListFragment ? "jtq" : "ptq";
            StatisticsTracker.getInstance().trackEvent("btn_searchgrpmbr", "qcylb_all", tag);
        }
        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement behave normally.
        return false;
    }

    // Static entry point that lets other classes change this fragment's state view without a
    // loading-specific offset.
    public static void updateState(GroupMemberListFragment f, NGStateView.ContentState state, String tip) {
        f.setViewState(state, tip, 0);
    }

    // Renders one row per member, with either a role badge in role mode or a level header in level
    // mode.
    public final class MemberAdapter extends BaseAdapter {

        final class MemberViewHolder {
            TextView levelView;
            ImageView avatarView;
            TextView nameView;
            TextView roleView;
        }

        /**
         * The adapter keeps its own reference, which setMembers replaces; until then it shows no
         * rows.
         */
        private List<GroupMemberInfo> members = Collections.emptyList();

        MemberAdapter() {
        }

        @Override
        public final int getCount() {
            return this.members.size();
        }

        private GroupMemberInfo getMember(int position) {
            return this.members.get(position);
        }

        @Override
        public final Object getItem(int position) {
            return this.getMember(position);
        }

        @Override
        public final long getItemId(int position) {
            // Ids are plain positions, so they do not stay tied to a member when the list changes.
            return position;
        }

        /**
         * The list is stored by reference, so later edits to it show after the next
         * notifyDataSetChanged.
         */
        public final void setMembers(List<GroupMemberInfo> dataList) {
            members = dataList;
            this.notifyDataSetChanged();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;
            // A new row caches its child views in a holder kept as the view's tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.im_group_member_item, parent, false);
                holder.levelView = (TextView) convertView.findViewById(R.id.level);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.nickname);
                holder.roleView = (TextView) convertView.findViewById(R.id.role);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            GroupMemberInfo info = getMember(position);
            ImageDisplayHelper.displayImage(holder.avatarView, info.logoUrl, R.drawable.im_avatar_default);

            holder.nameView.setText(!TextUtils.isEmpty(info.remark) ? info.remark : TextUtils.isEmpty(info.groupNickname) ? info.userName : info.groupNickname);

            if (sortMode == 0) {
                holder.levelView.setVisibility(View.GONE);

                Context context = GroupMemberListFragment.this.context;
                String roleStr = MemberRoleTextHelper.getRoleText(context, 1, info);
                Drawable bgDrawable;
                // roleType 1 gets the owner background, 2 and 4 the admin background, and any
                // other value the member background.
                switch (info.roleType) {
                    case 1:
                        bgDrawable = context.getResources().getDrawable(R.drawable.im_role_owner_bg);
                        break;
                    case 2:
                    case 4:
                        bgDrawable = context.getResources().getDrawable(R.drawable.im_role_admin_bg);
                        break;
                    default:
                        bgDrawable = context.getResources().getDrawable(R.drawable.im_role_member_bg);
                        break;
                }
                Pair<String, Drawable> pair = new Pair<String, Drawable>(roleStr, bgDrawable);

                // Padding is saved and restored because setting a background drawable replaces the
                // view's padding with the drawable's.
                int left = holder.roleView.getPaddingLeft();
                int top = holder.roleView.getPaddingTop();
                int right = holder.roleView.getPaddingRight();
                int bottom = holder.roleView.getPaddingBottom();
                holder.roleView.setBackgroundDrawable(pair.second);
                holder.roleView.setPadding(left, top, right, bottom);
                // In army guild lists only roleType 2 or 4 shows role text; other members show
                // their guild level name.
                if (GroupMemberListFragment.this instanceof ArmyGuildGroupMemberListFragment) {
                    if (info.roleType == 2 || info.roleType == 4) {
                        holder.roleView.setText(pair.first);
                    } else {
                        holder.roleView.setText(info.guildLevelName);
                    }
                } else {
                    holder.roleView.setText(pair.first);
                }

                holder.roleView.setVisibility(View.VISIBLE);
            } else {
                holder.roleView.setVisibility(View.GONE);

                // The previous row always comes from the fragment's full members list.
                GroupMemberInfo preInfo = position == 0 ? null : GroupMemberListFragment.this.members.get(position - 1);

                if (GroupMemberListFragment.this instanceof ArmyGuildGroupMemberListFragment) {
                    // A level header shows on the first row and wherever the level changes; for
                    // example, levels 5, 5, 3 put headers on rows 0 and 2 only.
                    if (preInfo != null && preInfo.guildMemberLevel == info.guildMemberLevel) {
                        holder.levelView.setVisibility(View.GONE);
                    } else {
                        holder.levelView.setVisibility(View.VISIBLE);
                        holder.levelView.setText(getResources().getString(R.string.im_member_level_format, info.guildMemberLevel, info.guildMemberLevelOriginName));
                    }
                } else {
                    if (preInfo != null && preInfo.memberLevel == info.memberLevel) {
                        holder.levelView.setVisibility(View.GONE);
                    } else {
                        holder.levelView.setVisibility(View.VISIBLE);
                        holder.levelView.setText(getResources().getString(R.string.im_member_level_format, info.memberLevel, info.levelName));
                    }
                }
            }

            return convertView;
        }
    }
}
