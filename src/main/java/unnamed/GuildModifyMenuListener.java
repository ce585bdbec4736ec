/*
 * Dialog callback that runs once the dialog finishes. It pops the modify fragment only when the
 * view it was created with has id dialog_btn_right. Any other id does nothing.
 */
package unnamed;

import android.view.View;

final class GuildModifyMenuListener implements DialogFactory.Callback {
   final GuildModifyItemClickListener owner;
   final View view;

   GuildModifyMenuListener(GuildModifyItemClickListener owner, View view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public final void onFinished() {
      switch (this.view.getId()) {
         case R.id.dialog_btn_right:
            this.owner.fragment.popSelf();
            break;
      }
   }
}
