package cn.brivovia.account;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

/**
 * Base of the account pages (login, register, SMS code, password): they open in
 * BaseAccountActivity.
 */
public abstract class BaseAccountFragment extends BaseFragmentWrapper {
    protected Resources resources;
    protected BrivoViaClientApplication clientApplication;
    /** The page's view; the pages inflate it here or in contentView. */
    protected View rootView;
    protected ViewGroup.LayoutParams layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientApplication = application;
        resources = application.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            contentView = rootView;
        } else {
            rootView = contentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Class getHostActivity() {
        return BaseAccountActivity.class;
    }

    /** A view of the page; the pages look views up before and after the base class takes rootView. */
    public final View findView(int id) {
        View root = contentView != null ? contentView : rootView;
        return root == null ? null : root.findViewById(id);
    }

    public final View findViewById(int id) {
        return findView(id);
    }
}
