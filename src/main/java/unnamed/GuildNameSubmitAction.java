/*
 * Dialog confirm handler that reads the typed text and passes it, with the fragment's current
 * guild id, to GuildSettingFragment.dismissGuild.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildNameSubmitAction implements CustomDialog.OnConfirmListener {
   final GuildSettingFragment fragment;
   final EditText text;

   public GuildNameSubmitAction(GuildSettingFragment fragment, EditText text) {
      this.fragment = fragment;
      this.text = text;
   }

   @Override
   public final void onConfirm() {
      // Only leading and trailing whitespace is removed: "  ab c " becomes "ab c", and an
      // all-space entry becomes an empty string.
      String guildName = this.text.getText().toString().trim();
      GuildSettingFragment.dismissGuild(this.fragment, GuildSettingFragment.getGuildInfo(this.fragment).guildID, guildName);
   }
}
