/*
 * Listener that, once a guild id is delivered, runs SetMemberNickNamePrefixOperation
 * asynchronously for that guild with the stored prefix. It reports through a
 * GuildPrefixResultCallback that reads this listener's fragment and prefix.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildEditPrefixFragment;

public final class GuildPrefixSubmitListener implements EventCenter.LoginListener {
   final GuildEditPrefixFragment fragment;
   final String prefix;

   public GuildPrefixSubmitListener(GuildEditPrefixFragment fragment, String prefix) {
      this.fragment = fragment;
      this.prefix = prefix;
   }

   @Override
   public final void onResult(long guildId) {
      new SetMemberNickNamePrefixOperation(guildId, this.prefix).executeAsync(new GuildPrefixResultCallback(this));
   }
}
