/*
 * Runnable that puts a span-updated Spannable back into an EditText and then restores the cursor;
 * setText resets the selection, so setSelection must run after it.
 */
package unnamed;

import android.text.Spannable;
import android.widget.EditText;

final class EditTextSpanUpdater implements Runnable {

   final EditText editText;
   final Spannable spannable;
   final int selection;


   EditTextSpanUpdater(EditText editText, Spannable spannable, int selection) {
      this.editText = editText;
      this.spannable = spannable;
      this.selection = selection;
   }

   @Override
   public final void run() {
      this.editText.setText(this.spannable);
      this.editText.setSelection(this.selection);
   }
}
