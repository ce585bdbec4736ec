package cn.brivovia.gamemanager.activity;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * The host of the home page (HomeFragment, page "main") and of the pages opened over it in the
 * same activity. BaseActivityWrapper's doFinish knows it by its simple name, "HomeActivity".
 */
public class HomeActivity extends BaseActivityWrapper {
}
