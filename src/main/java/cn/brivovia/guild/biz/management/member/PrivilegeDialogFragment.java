/*
 * Dialog that lists every privilege code from the resource arrays, with its state taken from the
 * passed Privilege where the code matches, and submits the enabled ones. Its arguments bundle
 * carries "privilege", "ucid" and "isFirstSet", and newInstance takes that bundle as is. On submit
 * it first asks the environment for the guild id, then sends a request of type 50003 to the
 * setVicePresident path with isVicePresident 1 and the chosen privilege ids. Success hides the
 * progress dialog, sends two notifications and closes the dialog. An error shows the server
 * message and leaves the dialog open.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.LoadingDialog;
import unnamed.PrivilegeAdapter;
import unnamed.RequestSender;
import unnamed.StringUtil;
import unnamed.ToastUtil3;
import unnamed.UiHelper;

public class PrivilegeDialogFragment extends BaseDialogFragment implements View.OnClickListener, RequestManager.RequestListener {
    private PrivilegeAdapter adapter;
    private GridView gridView;
    /**
     * Read from the arguments in onCreateView and sent with the submit request.
     */
    long ucid;
    private LoadingDialog progressDialog;
    /**
     * Only chooses between the vice-president title and the privilege-setting title.
     */
    private boolean isFirstSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();
        View contentView = inflater.inflate(R.layout.privilege, null);
        gridView = (GridView) contentView.findViewById(R.id.grid_view);
        contentView.findViewById(R.id.guild_topbar_left).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_submit).setOnClickListener(this);
        progressDialog = UiHelper.createLoadingDialog(getActivity(), application.getString(R.string.loading_wait));
        Bundle arguments = getArguments();
        // May be absent, in which case every item is built from the resource names alone.
        Privilege privilege = arguments.getParcelable("privilege");
        ucid = arguments.getLong("ucid");

        isFirstSet = arguments.getBoolean("isFirstSet", false);
        String titleText;

        if (isFirstSet) {
            titleText = getString(R.string.ask_info_set_vice_president);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.setText(titleText);
        } else {
            titleText = getString(R.string.privilege_set);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.setText(titleText);
        }

        List<PrivilegeInfo> privilegeInfoList = null;
        if (privilege != null) {
            privilegeInfoList = privilege.privilegeInfoList;
        }

        // The two arrays are paired by index. The loop runs over codes, so names must be at least
        // as long.
        String[] names = getResources().getStringArray(R.array.privileges_desc);
        String[] codes = getResources().getStringArray(R.array.privileges_code);
        List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>(codes.length);
        for (int i = 0; i < codes.length; i++) {
            list.add(buildPrivilegeInfo(privilegeInfoList, codes[i], names[i]));
        }
        adapter = new PrivilegeAdapter(getActivity(), list);
        gridView.setAdapter(adapter);

        return contentView;
    }

    public static PrivilegeDialogFragment newInstance(Bundle arguments) {
        PrivilegeDialogFragment privilegeDialogFragment = new PrivilegeDialogFragment();
        privilegeDialogFragment.setArguments(arguments);
        return privilegeDialogFragment;
    }

    /**
     * Returns the first passed PrivilegeInfo whose code matches, keeping its fields. Otherwise it
     * returns a new one with the resource code and name. For example, with codes a and b and a
     * passed list holding only b, b comes from the list and a is new.
     */
    private static PrivilegeInfo buildPrivilegeInfo(List<PrivilegeInfo> privileges, String code, String name) {
        PrivilegeInfo privilegeInfo = null;
        if (privileges != null) {
            for (PrivilegeInfo info : privileges) {
                if (StringUtil.isEqual(code, info.code)) {
                    privilegeInfo = info;
                    break;
                }
            }
        }
        if (privilegeInfo == null) {
            privilegeInfo = new PrivilegeInfo();
            privilegeInfo.code = code;
            privilegeInfo.name = name;
        }
        return privilegeInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guild_topbar_left:
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_submit:
                // Collects the privilegeId of each enabled item. If none are enabled, an empty
                // array is sent.
                final List<Long> privileges = new ArrayList<>();
                for (PrivilegeInfo info : adapter.privileges) {
                    if (info.isEnabled) {
                        privileges.add(Long.valueOf(info.privilegeId));
                    }
                }
                // The request is built only after the guild id reply arrives; a null reply sends
                // nothing. The progress dialog is shown at once, before that reply.
                getEnvironment().sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            RequestSender requestSender = RequestSender.getInstance();
                            Request request = new Request(50003);
                            request.setRequestPath("/api/guild.member.mng.setVicePresident");
                            // Caching is off so every submit reaches the server.
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            request.put("guildId", guildId.longValue());
                            request.put("ucid", ucid);
                            request.put("isVicePresident", 1);
                            JSONArray privilegeIdArray = new JSONArray();
                            if (privileges != null) {
                                for (Long privilegeId : privileges) {
                                    privilegeIdArray.put(privilegeId);
                                }
                            }
                            // The ids go as JSON array text, for example [3,7].
                            request.put("privilegeIdList", privilegeIdArray.toString());
                            requestSender.sendRequest(request, PrivilegeDialogFragment.this);
                        }
                    }
                });
                progressDialog.show();
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 50003:
                progressDialog.dismissWithAnimation();
                // MemberUnActivateFragment listens for this id and reloads its list.
                getEnvironment().sendNotification(Notification.obtain("guild_privilege_set_vice_prisident", null));
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorNo, int responseCode, String errorMsg) {
        switch (request.getRequestType()) {
            case 50003:
                progressDialog.dismissWithAnimation();
                // Only the progress dialog is dismissed, so the user can change the selection and
                // submit again.
                ToastUtil3.showError(errorMsg);
                break;
            default:
                break;
        }
    }
}
