/*
 * Helpers that attach long-press copy menus to text views and open a context menu over any view.
 * showContextMenu tints the view while the menu is open and registers a callback that restores the
 * saved background. showCopyMenu falls back to showMenu with no extra items when there is nothing
 * to copy.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

public final class PopupMenuHelper {
    public static void showMenu(TextView self, MenuItem... items) {
        CommonViewUtils.setLongPressCopy(self, self.getText(), items);
    }

    public static void showContextMenu(View self, CharSequence copyText, View.OnClickListener onClickListener, MenuItem... items) {
        // Saved before the tint is applied, so RestoreBackgroundCallback can put it back when the
        // dialog calls onRestore.
        Drawable background = self.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            self.setBackground(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.ng_black_05)));
        } else {
            self.setBackgroundDrawable(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.ng_black_05)));
        }
        // Without an Activity context no dialog opens. The event is recorded with the view's class
        // name and its resource name, or with the numeric id when the view has none.
        if (!(self.getContext() instanceof Activity)) {
            StatisticsTracker.getInstance().record("viewappcontext", "a", self.getClass().getName(), self.getId() != View.NO_ID ? self.getContext().getResources().getResourceName(self.getId()) : String.valueOf(self.getId()));
            return;
        }
        // The copy entry comes first, then the extra items in the order given; null entries are
        // skipped.
        MenuItem.Builder b = new MenuItem.Builder<>();
        b.addItem(copyText, new ClickCopyAction(onClickListener, self));
        for (MenuItem menu : items) {
            if (menu != null) {
                b.add(menu);
            }
        }
        MenuDialogFactory.create(self.getContext(), b.items).callback = new RestoreBackgroundCallback(self, background);
    }

    /** A value row filled by a pick: its text turns from the hint grey to the normal text colour. */
    public static void applyStyle(TextView self) {
        self.setTextColor(self.getResources().getColor(R.color.c_444444));
    }

    public static void showCopyMenu(TextView self, CharSequence text, CharSequence copyText) {
        if (TextUtils.isEmpty(copyText)) {
            showMenu(self);
        } else {
            CommonViewUtils.setLongPressCopy(self, text, new MenuItem(R.string.copy, R.color.menu_item_text, copyText, new CopyTextAction(self)));
        }
    }
}
