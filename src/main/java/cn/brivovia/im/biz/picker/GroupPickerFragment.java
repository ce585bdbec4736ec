/*
 * Shows the user's groups in a list and sends the tapped group back to the caller, on to a
 * configured activity or fragment, or both. onCreateView builds the list once and starts the
 * fetch. The retry and result listener classes call back through the static accessors to reload,
 * set the view state and reach the adapter. The launch arguments read in onActivityCreated set the
 * title, whether a tap closes the picker at once, and where the choice is sent. When the picker
 * stays open, a later RESULT_OK from the target returns the group at the stored position.
 */
package cn.brivovia.im.biz.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.ChatConstants.ChatType;
import unnamed.GroupListAdapter;
import unnamed.GroupListResultListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.GroupPickerRetryListener;

public class GroupPickerFragment extends IMFragmentWrapper implements OnItemClickListener {
    private GroupListAdapter adapter;

    private String redirectFragment;

    private String redirectActivity;

    private boolean redirectIsDialog;

    private boolean dismissOnSelect;

    /**
     * Position of the last tapped row. The result callbacks fire after the target finishes, and
     * they read this field to return that same group.
     */
    int selectedPosition;

    private Bundle extraData;


    // accessors used by the retry and result listeners
    public static void reload(GroupPickerFragment fragment) {
        fragment.loadGroups();
    }

    public static void showState(GroupPickerFragment fragment, NGStateView.ViewState state, String message) {
        fragment.setViewState(state, message, 0);
    }

    public static GroupListAdapter getAdapter(GroupPickerFragment fragment) {
        return fragment.adapter;
    }

    public static BrivoViaClientApplication getClientApplication(GroupPickerFragment fragment) {
        return fragment.application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only while contentView is still null. A fragment
        // whose view was kept therefore does not fetch the list again when its view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_group_picker, container, false);

            setupToolBar(R.id.im_header_bar, null);

            NGStateView stateView = (NGStateView) findView(R.id.multi_state_view);
            stateView.setOnRetryListener(new GroupPickerRetryListener(this));
            setStateView(stateView);

            adapter = new GroupListAdapter(getActivity());
            ListView listView = (ListView) findView(R.id.pull_to_refresh_list_view);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            loadGroups();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadGroups() {
        // The state view shows loading until something changes it. The request goes out with a
        // GroupListResultListener bound to this fragment, which reaches back through the static
        // accessors above.
        setViewState(NGStateView.ViewState.LOADING, null, 0);
        RequestSender.getInstance().sendRequest(RequestFactory.createGroupListRequest(true), new GroupListResultListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments only the default title is set. dismissOnSelect then keeps the field
        // default of false, not the true used when arguments exist but lack the key.
        Bundle arguments = getBundleArguments();
        if (arguments != null) {
            String title = arguments.getString("title");
            setTitle(title == null ? getString(R.string.select_my_group) : title);
            dismissOnSelect = arguments.getBoolean("dismiss_on_select", true);
            redirectActivity = arguments.getString("redirect_activity");
            redirectFragment = arguments.getString("redirect_fragment");
            redirectIsDialog = arguments.getBoolean("redirect_is_dialog", false);
            extraData = arguments.getBundle("extra_data");
        } else {
            setTitle(getString(R.string.select_my_group));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before anything else, because the result paths below read selectedPosition later
        // rather than the position argument.
        selectedPosition = position;
        GroupInfo selection = adapter.groups.get(position);
        // With dismissOnSelect the result is set and the picker closed first, and the redirect
        // below still runs afterwards. With no redirect configured and dismissOnSelect false, a
        // tap only records the position.
        if (dismissOnSelect) {
            returnSelection(position);
        }

        if (redirectActivity != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), redirectActivity);
            intent.setExtrasClassLoader(GroupInfo.class.getClassLoader());
            intent.putExtra("selected_group", selection);
            // generic params
            intent.putExtra("target_id", selection.groupId);
            intent.putExtra("biz_type", ChatType.GroupChat.typeId);
            intent.putExtra("name", selection.groupName);
            intent.putExtra("logo_url", selection.groupLogoUrl);
            // extraData is added after the generic entries, so any of its keys that match them
            // (for example name) replace the group's values.
            if (extraData != null) {
                intent.putExtras(extraData);
            }
            // Only the stay-open case waits for a result. Request code 1 pairs with the check in
            // onActivityResult.
            if (dismissOnSelect) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, 1);
            }
        } else if (redirectFragment != null) {
            Bundle bundle = new Bundle();
            bundle.setClassLoader(GroupInfo.class.getClassLoader());
            bundle.putParcelable("selected_group", selection);
            // generic params
            bundle.putLong("target_id", selection.groupId);
            bundle.putInt("biz_type", ChatType.GroupChat.typeId);
            bundle.putString("name", selection.groupName);
            bundle.putString("logo_url", selection.groupLogoUrl);
            if (extraData != null) {
                bundle.putAll(extraData);
            }
            // The dialog is built by class name from redirectFragment and cast to
            // BaseDialogFragment. If there is no activity, nothing is shown.
            if (redirectIsDialog) {
                BaseDialogFragment fragment = null;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    fragment = (BaseDialogFragment) Fragment.instantiate(activity, redirectFragment, bundle);
                    if (fragment != null) {
                        fragment.setEnvironment(getEnvironment());
                        fragment.show(activity);
                    }
                }
                // The target fragment is set after show, and only when the picker stays open, so
                // the dialog can report back under request code 1.
                if (fragment != null && !dismissOnSelect) {
                    fragment.setTargetFragment(this, 1);
                }
            } else {
                if (dismissOnSelect) {
                    getEnvironment().startFragment(redirectFragment, bundle);
                } else {
                    getEnvironment().startFragmentForResult(redirectFragment, bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle result) {
                                    // Reads the same resultCode key that returnSelection writes. A
                                    // null bundle or any code other than RESULT_OK leaves the
                                    // picker open with nothing returned.
                                    if (result != null && result.getInt("resultCode") == Activity.RESULT_OK) {
                                        returnSelection(selectedPosition);
                                    }
                                }
                            } , false, false);
                }
            }
        }

    }

    /**
     * Builds the same keys the redirect paths send, plus resultCode RESULT_OK, publishes the
     * bundle as this fragment's result and closes. position must still index adapter.groups,
     * because the group is read from the list again here.
     */
    final void returnSelection(int position) {
        GroupInfo selection = adapter.groups.get(position);
        Bundle resultData = new Bundle();
        resultData.setClassLoader(GroupInfo.class.getClassLoader());
        resultData.putParcelable("selected_group", selection);
        // generic params
        resultData.putLong("target_id", selection.groupId);
        resultData.putInt("biz_type", ChatType.GroupChat.typeId);
        resultData.putString("name", selection.groupName);
        resultData.putString("logo_url", selection.groupLogoUrl);
        resultData.putInt("resultCode", Activity.RESULT_OK);
        setResultBundle(resultData);
        close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK returns the selection. Every result is still passed
        // on to the superclass afterwards.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            returnSelection(selectedPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
