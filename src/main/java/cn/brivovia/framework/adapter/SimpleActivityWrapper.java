package cn.brivovia.framework.adapter;

import cn.brivovia.genericframework.ui.BaseActivity;

/**
 * An activity of the app that shows its own layout instead of pages; the framework still knows it
 * (it is in the activity stack, so getCurrentActivity finds it).
 */
public class SimpleActivityWrapper extends BaseActivity {
}
