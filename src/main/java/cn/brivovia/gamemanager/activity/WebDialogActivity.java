package cn.brivovia.gamemanager.activity;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * Hosts the pages shown as a dialog over the current screen (its theme is a dialog's).
 */
public class WebDialogActivity extends BaseActivityWrapper {
}
