/*
 * Handles the reply to a follow request for a RelationshipBehaviorView. It stores the returned
 * follow status and schedules the view's buttons to hide when that status is 1 or 3. It then
 * records a success or failure statistics event. The buttons are refreshed whether or not a result
 * arrived.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.RelationshipBehaviorView;
import unnamed.StatisticsTracker;

public class FollowAddResultListener extends IResultListener {
   final RelationshipBehaviorView view;

   public FollowAddResultListener(RelationshipBehaviorView owner) {
      this.view = owner;
   }

   @Override
   public void onResult(Bundle bundle) {
      FollowUserResult result = (FollowUserResult)bundle.getParcelable("key_bundle_relationship_result");
      if(result != null) {
         RelationshipBehaviorView.setFollowState(this.view, result.getFollowStatus());
         if(RelationshipBehaviorView.getFollowState(this.view) == 1 || RelationshipBehaviorView.getFollowState(this.view) == 3) {
            RelationshipBehaviorView.hideButtonsDelayed(this.view);
         }

         // Tracking happens only when a result is present; the failure event carries the result
         // code as its argument.
         if(result.isSuccess()) {
            StatisticsTracker.getInstance().trackEvent("attentionsuccess", "imltxqy_all");
         } else {
            StatisticsTracker tracker = StatisticsTracker.getInstance();
            tracker.trackEventWithArg("attentionfail", "imltxqy_all", String.valueOf(result.code));
         }
      }

      // Runs even with a null result, so the buttons always reflect the stored state.
      RelationshipBehaviorView.refreshButtonsOf(this.view);
   }
}
