/*
 * Row click listener that toggles the fixed position it was created with on the owning adapter,
 * passing the clicked view along.
 */
package unnamed;

import android.view.View;

final class GuildOptionItemClickListener implements View.OnClickListener {
   final GuildOptionAdapter adapter;
   final int position;

   GuildOptionItemClickListener(GuildOptionAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View v) {
      adapter.toggleItem(position, v);
   }
}
