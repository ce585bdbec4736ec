/*
 * Loads the followed accounts through a framework message each time the page resumes, keeps them
 * in accounts and shows them through the adapter. The state view moves from loading to error,
 * empty or content as the answer arrives. A tap looks up the same list to find the account id to
 * open.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PublicAccountListAdapter;

/**
 * The public accounts the user follows (from the friend list's entry); a tapped one opens its
 * card. Empty when the user follows none, the error state when they could not be loaded.
 */
public class PublicAccountListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener {
    private PublicAccountListAdapter adapter;
    /**
     * Holds the last successful result, which both the adapter and onItemClick index. It is
     * replaced as a whole and never set to null.
     */
    private List<PublicAccountListInfo> accounts = new ArrayList<PublicAccountListInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_public_account_list, container, false);
            initHeaderBar(R.id.toolbar_container, getString(R.string.im_public_account_list_title));
            adapter = new PublicAccountListAdapter(getActivity());
            ListView listView = (ListView) findView(R.id.listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // The state view bound here is the one switchState drives during load.
            bindStateView((NGStateView) findView(R.id.status_view));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another page fetches the list again.
        load();
    }

    private void load() {
        // The loading state is shown before the request is sent, so it stays visible until the
        // answer comes back.
        switchState(NGStateView.State.LOADING, null, 0);
        sendMessageForResult("im_get_subscribed_public_account_list", new Bundle(), new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The answer may arrive after the fragment has been removed; in that case nothing
                // is touched.
                if (!isAdded()) {
                    return;
                }
                // Only a code equal to 2000000 counts as success. A null result or any other code
                // shows the error state, with the result's msg when there is one.
                if (result == null || result.getLong("code") != 2000000) {
                    switchState(NGStateView.State.ERROR, result != null ? result.getString("msg") : null, 0);
                    return;
                }
                ArrayList<PublicAccountListInfo> list = result.getParcelableArrayList("key_bundle_result");
                // A missing list is taken as empty, so the page shows the empty state instead of
                // failing.
                accounts = list != null ? list : new ArrayList<PublicAccountListInfo>();
                adapter.setItems(accounts);
                switchState(accounts.isEmpty() ? NGStateView.State.EMPTY : NGStateView.State.CONTENT, null, 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The id comes from accounts at the tapped position, the list last handed to the adapter.
        bundle.putLong("key_public_account_id", accounts.get(position).paId);
        startFragment(GamePublicAccountInfoFragment.class, bundle);
    }
}
