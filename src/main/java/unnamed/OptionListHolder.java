/*
 * Holder for a mutable list of OptionEntity options, plus a public data field of any type that
 * callers may set freely.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.model.OptionEntity;

import java.util.ArrayList;

public final class OptionListHolder {
   private ArrayList<OptionEntity> options = null;
   public Object data = null;

   public OptionListHolder() {
      this.options = new ArrayList<OptionEntity>();
   }

   public final ArrayList<OptionEntity> getOptions() {
      // The list is recreated if it is ever null, so getOptions always returns a non-null list
      // that callers can add to directly.
      if (this.options == null) {
         this.options = new ArrayList<OptionEntity>();
      }

      return this.options;
   }
}
