/*
 * Title-bar listener for the guild settings screen. Back navigates back, and a tap on the title
 * scrolls to the top. The more button opens the ShareManager menu, anchored to the fragment's
 * toolbar and given the fragment's cache and items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingToolbarListener extends TitleBarListener {
   final GuildSettingFragment fragment;

   public GuildSettingToolbarListener(GuildSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBackClick() {
      this.fragment.onBackPressed();
   }

   @Override
   public final void onTitleClick() {
      this.fragment.scrollToTop();
   }

   @Override
   public final void onMoreClick() {
      ShareManager.getInstance().showMenu(this.fragment.getActivity(), GuildSettingFragment.getToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
   }
}
