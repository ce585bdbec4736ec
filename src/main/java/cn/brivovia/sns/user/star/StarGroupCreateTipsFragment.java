/*
 * Tips screen shown before creating a star's group chat. onCreateView builds the layout once,
 * wiring the create button to this fragment and the toolbar's back action to
 * StarGroupCreateBackListener. It records a page statistic each time it runs. A create click
 * records statistics around a ChatController createGroup call, and StarGroupCreateTask is passed
 * to that call.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.StarGroupCreateBackListener;
import unnamed.StarGroupCreateTask;
import unnamed.StatisticsTracker;

public class StarGroupCreateTipsFragment extends BaseFragmentWrapper
{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Views and listeners are set up only on the first call; later calls reuse the content view.
    if (this.contentView == null) {
      this.contentView = inflater.inflate(R.layout.sns_star_group_create_tips, container, false);

      findViewInContent(R.id.im_create_group_button).setOnClickListener(this);

      SubToolBar toolbar = (SubToolBar)findViewInContent(R.id.forum_msg_sub_toolbar);
      toolbar.setTitle(getString(R.string.sns_star_group_create_tips_title));
      toolbar.listener = new StarGroupCreateBackListener(this);
    }
    // Outside the guard, so this page statistic is recorded on every onCreateView, not only the
    // first.
    StatisticsTracker.getInstance().stat("pg_creategrptip", "mxbd_mxpage_group");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.im_create_group_button:
      StatisticsTracker.getInstance().stat("btn_creategrp", "bljlq_xts");
      // The second createGroup argument is null.
      ChatController.getInstance(this.application).createGroup(new StarGroupCreateTask(this), null);
      // Recorded after createGroup returns, within the same click.
      StatisticsTracker.getInstance().stat("pg_creategrp", "mxbd_mxpage_group");
      break;
    default:
      // Clicks on other views go to the base class handler.
      super.onClick(v);
    }
  }

  @Override
  public Class getHostActivity() {
    return BrivoviaBizActivity.class;
  }
}
