/*
 * Keeps a confirm TextView in step with a checkbox: checked shows common_yes and tags it 1,
 * unchecked shows common_confirm and tags it 0, so the caller of buildBanDialog can read the
 * choice from the tag.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

final class StatusCheckListener implements CompoundButton.OnCheckedChangeListener {

   final TextView statusText;


   StatusCheckListener(TextView statusText) {
      this.statusText = statusText;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      // A null TextView turns the listener into a no-op.
      if(this.statusText != null) {
         if(isChecked) {
            this.statusText.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.common_yes));
            this.statusText.setTag(Integer.valueOf(1));
         } else {
            this.statusText.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.common_confirm));
            this.statusText.setTag(Integer.valueOf(0));
         }
      }

   }
}
