package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A page shown in a dialog over the current activity (Environment.startDialogFragment). The view of
 * onCreateView becomes the dialog's content; dismissing the dialog removes the page and hands a set
 * result to its listener.
 */
public class BaseDialogFragment extends BaseFragment implements DialogInterface.OnDismissListener {
    private Dialog mDialog;
    private boolean mDismissed;

    /** Adds the page to the activity; its dialog shows once the view is made. */
    public void show(Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(this, getName()).commitAllowingStateLoss();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /** The dialog of this page; made on first call once the page is attached. */
    public Dialog getDialog() {
        if (this.mDialog == null && getActivity() != null) {
            this.mDialog = onCreateDialog(null);
            this.mDialog.setOnDismissListener(this);
        }
        return this.mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            dialog.setContentView(view);
        }
        if (!this.mDismissed) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        } else {
            onDismiss(this.mDialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.mDismissed) {
            return;
        }
        this.mDismissed = true;
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        deliverResult();
    }

    @Override
    public void popCurrentFragment() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDismissed = true;
            this.mDialog.dismiss();
        }
        super.onDestroyView();
    }
}
