package cn.brivovia.gamemanager;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * The activity that hosts the game centre's pages (every BrivoviaBizFragment).
 */
public class BrivoviaBizActivity extends BaseActivityWrapper {
}
