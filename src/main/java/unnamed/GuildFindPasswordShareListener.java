/*
 * Listener that receives a guild id and builds a share text from it. It formats the share-text
 * template with that id and the current account id, then sends the result as a single chat message
 * through ChatController.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.im.biz.controller.ChatController;

public final class GuildFindPasswordShareListener implements EventCenter.LoginListener {
   final GuildFindPasswordFragment fragment;

   public GuildFindPasswordShareListener(GuildFindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(long guildId) {
      String template = GuildFindPasswordFragment.getAppContext(this.fragment).getString(R.string.guild_guild_find_password_share_text);
      AccountManager.getInstance().getAccount();
      // The arguments go in the order guild id, then account id, so the template's placeholders
      // must expect them in that order.
      String content = String.format(template, guildId, AccountUtil.getAccountId());
      ChatController.getInstance(this.fragment.getActivity()).sendMessage(ChatConstants.ChatType.SingleChat, 40010009L, true, 4, content, "gh_all");
   }
}
