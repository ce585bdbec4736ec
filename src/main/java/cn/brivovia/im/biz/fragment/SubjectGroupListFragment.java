/*
 * Shows the groups that belong to one discovery subject and routes taps from that list. The view
 * tree is built once. Each onViewCreated asks the framework, by message, for the subject's groups
 * and fills the adapter when the answer comes back. Taps on the create button, a join button or a
 * row reach onClick, and the group id travels in view tags. subjectId is read in onViewCreated and
 * reused by onClick and createGroup, so both depend on that step having run first.
 */
package cn.brivovia.im.biz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConstants;
import unnamed.StatisticsTracker;
import unnamed.SubjectGroupAdapter;
import unnamed.ViewHelper;

/**
 * 分类发现列表展示
 *
 */
public class SubjectGroupListFragment extends IMFragmentWrapper implements View.OnClickListener {


    SubjectGroupAdapter adapter;
    /**
     * Starts as an empty list, then is replaced by whatever list the result Bundle holds, which
     * may be null.
     */
    List<FindSubjectGroupInfo> subjectGroups = new ArrayList<FindSubjectGroupInfo>();

    private String subjectName;
    private long subjectId;
    private ListView listView;
    private TextView createGroupButton;
    View loadingView;
    View emptyView;

    private String pageArg;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView survives view recreation, so inflation, the click listener, the adapter and the
        // tracking call run only on the first pass.
        if (rootView == null) {
            StatisticsTracker.getInstance().track("list_topicgrp", "imxx_zhao");

            rootView = inflater.inflate(R.layout.im_group_list_page, null);
            initHeaderBar(R.id.im_header_bar, null);
            listView = (ListView) findViewById(R.id.im_group_list);
            loadingView = findViewById(R.id.loading_view);
            emptyView = findViewById(R.id.im_group_list_empty);
            createGroupButton = (TextView) findViewById(R.id.im_group_list_create);
            createGroupButton.setOnClickListener(this);

            enableDefaultRightToolbarButton(true);
            setRightButtonText(getString(R.string.im_create_group));

            adapter = new SubjectGroupAdapter(getActivity(), this);
            listView.setAdapter(adapter);

            // The subject name comes from the fragment arguments and becomes the header title.
            subjectName = getBundleArguments().getString("im_subject_name");

            setHeaderTitle(subjectName);

        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageArg = getBundleArguments().getString("a1");

        // The loading indicator is turned on and the empty view hidden before the request, so an
        // empty state left from an earlier pass is not shown while waiting.
        ViewHelper.toggleEmptyView(loadingView, true);
        emptyView.setVisibility(View.GONE);

        subjectId = getBundleArguments().getLong("im_subject_id");

        Bundle bundle = new Bundle();
        bundle.putLong("im_subject_id", subjectId);
        // The answer arrives later through the listener; until then the adapter keeps whatever
        // groups it already held.
        sendMessageForResult("im_get_find_subject_group_list", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                // The loading indicator is hidden in every outcome. The empty view is shown for a
                // null Bundle, a null list or a list of size 0; only a non-empty list reaches the
                // adapter.
                ViewHelper.toggleEmptyView(loadingView, false);
                if (resultData != null) {
                    subjectGroups = resultData.getParcelableArrayList("im_find_subject_group_list");
                    if (subjectGroups == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else if (subjectGroups.size() != 0) {
                        // The adapter's list is replaced by reference, and notifyDataSetChanged
                        // then redraws the rows.
                        adapter.groups = subjectGroups;
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_group_list_create:
                StatisticsTracker.getInstance().track("btn_gotocreategrp", "ztqlb_all");
                Bundle bundle = new Bundle();
                // 创建群组时是否为弹出方式
                bundle.putBoolean("is_pull_up", false);
                bundle.putLong("im_subject_id", subjectId);
                // These two statistics strings are the only difference from the message that
                // createGroup sends.
                bundle.putString("stat_bind_action", "dialog_bindshow`ztqlb_all``");
                bundle.putString("stat_ver_action", "bindsuccess`ztqlb_all``");
                FrameworkFacade.getInstance().getEnvironment()
                        .sendMessage("im_create_find_subject_group", bundle);
                break;
            // The clicked view's tag holds a TextView, and that TextView's own tag holds the group
            // id as an Integer; a missing or differently typed tag makes the casts throw.
            case R.id.join_button:
                // 群ID保存在所绑定TextView的tag中
                int groupId = (Integer) ((TextView) v.getTag()).getTag();

                // 公统：申请加群（分类）点击执行
                StatisticsTracker.getInstance().track("btn_joingrp", "ztqlb_all");
                Bundle bundle1 = new Bundle();
                // The int group id is widened to a long for target_id and sent with the group chat
                // type as biz_type.
                bundle1.putLong("target_id", groupId);
                bundle1.putInt("biz_type", ChatConstants.ChatType.GroupChat.value);
                bundle1.putBoolean("back_to_home", false);
                bundle1.putBoolean("auto_join_group", true);
                startFragment(ChatRedirectFragment.class, bundle1);

                break;
            case R.id.item_layout:
                // Same double tag lookup as the join button: the Integer sits in the tag of the
                // TextView stored as the clicked view's tag.
                int groupInfo = (Integer) ((TextView) v.getTag()).getTag();

                // 公统：点击群头像，默认分类落地页
                StatisticsTracker.getInstance().track("pg_imgrpidx", "ztqlb_all");

                Bundle bundle2 = new Bundle();
                bundle2.putLong("groupId", groupInfo);
                bundle2.putInt("type", 1);
                // GroupInfoSimpleFragment receives type 1 and guildId 0 as fixed values.
                bundle2.putLong("guildId", 0);
                startFragment(GroupInfoSimpleFragment.class, bundle2);
                break;
            default:
                break;
        }

        // The base handler runs after every case, including the three handled above.
        super.onClick(v);
    }

    @Override
    protected final void createGroup() {
        StatisticsTracker.getInstance().track("btn_gotocreategrp", "ztqlb_all");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        bundle.putLong("im_subject_id", subjectId);
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessage("im_create_find_subject_group", bundle);
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
    }

}
