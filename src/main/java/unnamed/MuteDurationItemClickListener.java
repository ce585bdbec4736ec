/*
 * Handles a pick in the business card's mute duration list. It closes the dialog, turns the picked
 * row into a mute length in seconds and a matching message, then sends a ban request with the
 * card's group, ucid and guild ids. MuteResultListener receives the result together with the
 * prepared message.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.fragment.MuteResultListener;

public final class MuteDurationItemClickListener implements AdapterView.OnItemClickListener {
    public final GuildBusinessCardFragment fragment;
    final Dialog dialog;

    public MuteDurationItemClickListener(GuildBusinessCardFragment guildBusinessCardFragment, Dialog dialog) {
        this.fragment = guildBusinessCardFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        String message;
        this.dialog.dismiss();
        // Rows map as 0 to 300 s (5 minutes), 1 to 1800 s (30 minutes) and 2 to 10800 s (3 hours).
        // Any other row sends 0 seconds with an empty message.
        int seconds = 0;
        switch (i) {
            case 0:
                seconds = 300;
                message = this.fragment.getString(R.string.group_mute_minute_client, 5);
                break;
            case 1:
                seconds = 1800;
                message = this.fragment.getString(R.string.group_mute_minute_client, 30);
                break;
            case 2:
                seconds = 10800;
                message = this.fragment.getString(R.string.group_mute_hour_client, 3);
                break;
            default:
                message = "";
                break;
        }
        Bundle arguments = new Bundle();
        arguments.putString("generic_url", "/api/guild.group.member.setGaged");
        arguments.putLong("group_id", GuildBusinessCardFragment.getGroupId(this.fragment));
        arguments.putLong("ucid", GuildBusinessCardFragment.getUcid(this.fragment));
        arguments.putLong("guildId", GuildBusinessCardFragment.getGuildId(this.fragment));
        // The request turns off its own success toast, and the prepared message goes to
        // MuteResultListener.
        arguments.putBoolean("show_toast_success", false);
        arguments.putLong("timeInSeconds", seconds);
        this.fragment.sendMessageForResult("im_group_guild_ban_group_member", arguments, new MuteResultListener(this, message));
    }
}
