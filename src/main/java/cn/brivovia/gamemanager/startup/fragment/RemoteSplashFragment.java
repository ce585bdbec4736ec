package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

import unnamed.VisibilityListener;

/**
 * The splash page that the server can put before the main page. Its web page may leave it for the
 * main page (the JS bridge checks whether it is the current page), and may ask it to show or hide
 * what it covers, which it passes to its listener.
 */
public class RemoteSplashFragment extends BaseFragmentWrapper {
    public VisibilityListener visibilityListener;
}
