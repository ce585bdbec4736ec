package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import unnamed.RelationshipBehaviorView;

/**
 * Handles the result of a blacklist action.
 */
public class RelationshipBehaviorPresenter$4 extends IResultListener {
   final RelationshipBehaviorView this$0;

   public RelationshipBehaviorPresenter$4(RelationshipBehaviorView owner) {
      this.this$0 = owner;
   }

   @Override
   public void onResult(Bundle bundle) {
      BlacklistResult result = (BlacklistResult)bundle.getParcelable("key_bundle_relationship_result");
      if(result != null) {
         RelationshipBehaviorView.setBlacklistState(this.this$0, result.getBlacklistStatus());
         // Blacklist states 1 or 3 hide the buttons after a delay.
         if(RelationshipBehaviorView.getBlacklistState(this.this$0) == 1 || RelationshipBehaviorView.getBlacklistState(this.this$0) == 3) {
            RelationshipBehaviorView.hideButtonsDelayed(this.this$0);
         }
      }

      // Runs even when no result was delivered.
      RelationshipBehaviorView.refreshButtonsOf(this.this$0);
   }
}
