package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

/**
 * The guild gift screens' prompts: the keyboard for an amount field, and the dialogs shown when a
 * gift can't be applied for (game not settled, no privilege, a server refusal).
 */
public final class GuildAlerts {

    private GuildAlerts() {
    }

    /** Focuses the field and brings up the keyboard for it. */
    public static void bindSoftInput(Activity activity, EditText input) {
        ToastUtil3.showKeyboard(activity, input);
    }

    /** The game isn't settled in the guild: confirming opens the settle-game page. */
    public static void showSettleDialog(Activity activity, String message) {
        showPrivilegedDialog(activity, message);
    }

    /** For a member who may settle games: the message, and confirm opens the settle-game page. */
    public static void showPrivilegedDialog(Context context, String message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.listener = new OpenPageListener(SettleGameFragment.class.getName());
        dialog.showWithOptions(true, false);
    }

    /** A gift to book for the game: confirm (labelled confirmTextRes) opens the gift apply hall. */
    public static void showBookGiftDialog(Activity activity, int guildId, int gameId, String message, int confirmTextRes) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        dialog.setConfirmText(activity.getString(confirmTextRes));
        dialog.listener = new OpenPageListener(GuildApplyHallFragment.class.getName());
        dialog.showWithOptions(true, false);
    }

    /** For a member without the privilege: the title and the message of messageRes, to be read. */
    public static void showNoPrivilegeDialog(Context context, long guildId, int gameId, String title, int messageRes) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(context.getString(messageRes));
        dialog.showConfirmOnly();
    }

    /** The server's refusal, to be read; cancelable says whether back or a tap outside closes it. */
    public static void showErrorDialog(Activity activity, String message, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.showConfirmOnly();
    }

    static final class OpenPageListener implements ConfirmDialog.ConfirmDialogListener {
        private final String page;

        OpenPageListener(String page) {
            this.page = page;
        }

        @Override
        public void onCancel(boolean checked) {
        }

        @Override
        public void onConfirm(boolean checked) {
            FrameworkFacade.getInstance().getEnvironment().startFragment(page, null);
        }
    }
}
