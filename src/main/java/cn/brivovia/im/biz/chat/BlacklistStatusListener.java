/*
 * Begins a two-request chain that decides whether a RelationshipBehaviorView shows its
 * relationship buttons. On a blacklist-status reply it stores the status on the view. It then asks
 * for the follow status with the same arguments, and the FollowStatusListener that receives that
 * reply reads this listener's view to finish the decision.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import unnamed.RelationshipBehaviorView;

public class BlacklistStatusListener extends IResultListener {
   final RelationshipBehaviorView view;
   /**
    * Request arguments, reused as they are for the follow-status query.
    */
   final Bundle args;

   public BlacklistStatusListener(RelationshipBehaviorView owner, Bundle args) {
      this.view = owner;
      this.args = args;
   }

   @Override
   public void onResult(Bundle bundle) {
      BlacklistResult result = (BlacklistResult)bundle.getParcelable("key_bundle_relationship_result");
      // With no result the chain stops here, and no follow-status request is sent.
      if(result != null) {
         RelationshipBehaviorView.setBlacklistState(this.view, result.getBlacklistStatus());
         this.checkFollowStatusAndPrepareView();
      }

   }

   /**
    * Runs only after the blacklist state is stored, so the follow reply can test both states
    * together.
    */
   private void checkFollowStatusAndPrepareView() {
      FrameworkFacade ffw = FrameworkFacade.getInstance();
      ffw.getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", this.args, new FollowStatusListener(this));
   }
}
