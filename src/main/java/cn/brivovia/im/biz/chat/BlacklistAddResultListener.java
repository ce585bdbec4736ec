/*
 * Handles the reply to a blacklist-add request for a RelationshipBehaviorView. It stores the
 * returned blacklist status on the view and schedules the view's buttons to hide when that status
 * is 1 or 3. It refreshes the buttons whether or not a result came back.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import unnamed.RelationshipBehaviorView;

public class BlacklistAddResultListener extends IResultListener {
   final RelationshipBehaviorView view;

   public BlacklistAddResultListener(RelationshipBehaviorView owner) {
      this.view = owner;
   }

   @Override
   public void onResult(Bundle bundle) {
      BlacklistResult result = (BlacklistResult)bundle.getParcelable("key_bundle_relationship_result");
      // A missing result leaves the stored state untouched, but the refresh below still runs.
      if(result != null) {
         RelationshipBehaviorView.setBlacklistState(this.view, result.getBlacklistStatus());
         if(RelationshipBehaviorView.getBlacklistState(this.view) == 1 || RelationshipBehaviorView.getBlacklistState(this.view) == 3) {
            RelationshipBehaviorView.hideButtonsDelayed(this.view);
         }
      }

      RelationshipBehaviorView.refreshButtonsOf(this.view);
   }
}
