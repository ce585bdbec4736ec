/*
 * Base for the account dialog pages, all hosted in DialogAccountActivity. It wires the close
 * button, which hides the keyboard and finishes the host activity. Subclasses inflate contentView
 * before calling super.onCreateView, so the close listener can be attached here, and they call
 * super.onClick before handling their own cases.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.DialogAccountActivity;

import unnamed.AccountSession;
import unnamed.UiHelper;

public abstract class BaseAccountDialogFragment extends BaseFragmentWrapper implements View.OnClickListener {
    public ViewGroup.LayoutParams layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A pending session state is set to true before the base fragment is created; otherwise
        // nothing changes.
        if (AccountSession.hasPendingState()) {
            AccountSession.setPendingState(true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is null only if a subclass calls this before inflating; in that case no
        // listener is attached.
        if (null != contentView) {
            contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // The keyboard is hidden before finish, while contentView is still attached.
                UiHelper.hideKeyboard(contentView);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Class getHostActivity() {
        return DialogAccountActivity.class;
    }

    public final View findView(int id) {
        return findViewInContent(id);
    }

    /**
     * True only when the fragment is attached and its activity exists and is not finishing. Pages
     * check this before showing dialogs or starting fragments.
     */
    protected final boolean isPageActive() {
        return this.isAdded() && this.getActivity() != null && !this.getActivity().isFinishing();
    }
}
