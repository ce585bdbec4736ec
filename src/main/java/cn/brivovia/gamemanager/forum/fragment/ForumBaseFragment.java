package cn.brivovia.gamemanager.forum.fragment;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import cn.brivovia.gamemanager.BrivoviaBizFragment;

import unnamed.MenuConfig;
import unnamed.MoreMenuItem;

/**
 * A page of the forum. menuConfig is the page's menu, set up by the page that has one;
 * appContext is the application's context, set when the page is created.
 */
public abstract class ForumBaseFragment extends BrivoviaBizFragment {
    protected MenuConfig menuConfig;
    protected Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = mApp;
    }

    /** The menu that the title bar's "more" button opens: its handlers... */
    public MenuConfig getMoreMenuTitle() {
        return menuConfig;
    }

    /** ...and its items. */
    public ArrayList<MoreMenuItem> getMoreMenuData() {
        return getItems();
    }
}
