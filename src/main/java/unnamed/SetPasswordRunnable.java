/*
 * Runnable that, when run, passes the fragment's input context and input view to
 * ToastUtil3.showSoftInput. It reads both through GuildSetPasswordFragment's static getters and
 * can be posted to run later.
 */
package unnamed;

import cn.brivovia.guild.biz.management.guildpassword.GuildSetPasswordFragment;

public final class SetPasswordRunnable implements Runnable {
    final GuildSetPasswordFragment fragment;

    public SetPasswordRunnable(GuildSetPasswordFragment guildSetPasswordFragment) {
        this.fragment = guildSetPasswordFragment;
    }

    @Override
    public final void run() {
        ToastUtil3.showSoftInput(GuildSetPasswordFragment.getInputContext(this.fragment), GuildSetPasswordFragment.getInputView(this.fragment));
    }
}
