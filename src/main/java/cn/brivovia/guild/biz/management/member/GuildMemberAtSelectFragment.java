/*
 * Lists guild members fifteen per page so the user can pick one as an @ target. MemberPageProvider
 * builds each page request from guildId and parses the response into management members followed
 * by ordinary members, with the current user removed. It stores the page info that its getPageInfo
 * returns. The search button hides the keyboard and opens MemberSearchFragment in selected mode.
 * That screen's result gets user_name copied under at_target_name and is returned as this
 * fragment's result before it closes itself.
 */
package cn.brivovia.guild.biz.management.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.BaseListAdapter;
import unnamed.DataProvider;
import unnamed.LoadCallback;
import unnamed.MemberPickerAdapter;
import unnamed.MemberPickerClickListener;
import unnamed.RequestFactory;
import unnamed.ToastUtil3;

public class GuildMemberAtSelectFragment extends GuildListFragmentWrapper implements View.OnClickListener {

    private EditText keywordInput;
    private ImageButton searchButton;

    /**
     * Read from the arguments in onCreateContent; every page request is built with it.
     */
    private long guildId;
    private String keyword = "default";
    /**
     * Written by the provider's parse and read back through getPageInfo, so it describes the most
     * recently parsed response.
     */
    private PageInfo pageInfo;

    @Override
    public final int getContentLayoutId() {
        return R.layout.list_data_view;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_guild_member_search_layout;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);

        // Set before the provider is installed below, whose requests read it.
        guildId = getBundleArguments().getLong("guildId");

        searchButton = (ImageButton) findViewInContent(R.id.ib_keyword_search);
        keywordInput = (EditText) findViewInContent(R.id.et_keyword_input);
        searchButton.setOnClickListener(this);
        keywordInput.setOnClickListener(this);

        stateView.setEmptyText(getString(R.string.empty_search_result));
        setDataProvider(new MemberPageProvider(), false);
    }

    @Override
    protected final BaseListAdapter createAdapter(Context context) {
        MemberPickerAdapter adapter = new MemberPickerAdapter(getActivity());
        adapter.listener = new MemberPickerClickListener(this, adapter);
        return adapter;
    }

    final class MemberPageProvider extends DataProvider {

        /**
         * A detached fragment yields null instead of a list. The class loader is set so the
         * Parcelable members can be read. A missing list is skipped, so a response with neither
         * list gives an empty list.
         */
        @Override
        protected final Object parse(Bundle resultData) {
            if (isDetached()) {
                return null;
            }
            List<GuildMemberInfo> list = null;
            resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
            pageInfo = resultData.getParcelable("page");
            list = new ArrayList<GuildMemberInfo>();
            ArrayList<GuildMemberInfo> manageMentList = resultData.getParcelableArrayList("managementList");
            ArrayList<GuildMemberInfo> commonMemberList = resultData.getParcelableArrayList("commonUserList");
            if (manageMentList != null) {
                list.addAll(manageMentList);
            }
            if (commonMemberList != null) {
                list.addAll(commonMemberList);
            }
            removeSelfFromList(list);
            return list;
        }

        @Override
        protected final Request createRequest(int page) {
            // The page number comes from the provider; the page size is fixed at 15.
            return RequestFactory.buildMemberPageRequest(guildId, 0, page, 15);
        }

        @Override
        public final int resolveState(LoadCallback callback) {
            return super.resolveState(callback);
        }

        @Override
        public final PageInfo getPageInfo() {
            return pageInfo;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_keyword_search:
                ToastUtil3.hideKeyboard(application, keywordInput.getWindowToken());
                // The search gets the typed keyword and the groupId argument, not guildId, and
                // runs in selected mode so it returns a pick.
                Bundle extras = new Bundle();
                extras.putString("keyword", keywordInput.getText().toString());
                extras.putLong("groupId", getBundleArguments().getLong("groupId"));
                extras.putBoolean("selected_mode", true);
                extras.putBoolean("ismanager", false);
                startFragmentForResult(MemberSearchFragment.class, extras, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            // A null bundle means nothing was picked, and this screen stays open.
                            bundle.putString("at_target_name", bundle.getString("user_name"));
                            setResultBundle(bundle);
                            popSelf();
                        }
                    }
                });
                // Cleared as soon as the search screen is started, without waiting for its result.
                keywordInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before leaving, so it does not stay open over the previous
        // screen.
        ToastUtil3.hideKeyboard(application, keywordInput.getWindowToken());
        super.onBackPressed();
    }

    // The current user is not offered as a target
    private static void removeSelfFromList(List<GuildMemberInfo> members) {
        AccountManager.getInstance().getAccountInfo();
        long ucId = AccountUtil.getUcId();
        // Removes only the first entry whose ucId matches the current account. The break ends the
        // loop right after the removal, so iteration never continues over the changed list.
        for (GuildMemberInfo item : members) {
            if (item.ucId == ucId) {
                members.remove(item);
                break;
            }
        }
    }
}
