package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.ProfileGuideCheckListener;
import cn.brivovia.gamemanager.home.usercenter.fragment.ProfileGuideResultListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

/**
 * A tap on the user centre's "complete your profile" guide opens the profile page with what the
 * profile already holds (the guide is shown from type 3, the user centre).
 */
public final class ProfileGuideClickListener implements View.OnClickListener {
    private final ProfileGuideCheckListener owner;
    /** The guide's check, through which the profile page's result reaches the guide (ProfileGuideResultListener). */
    public final ProfileGuideCheckListener guideCheckListener;
    private final UserProfileGuideInfo info;

    public ProfileGuideClickListener(ProfileGuideCheckListener owner, UserProfileGuideInfo info) {
        this.owner = owner;
        this.guideCheckListener = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_guide_profile", info);
        bundle.putInt("type", 3);
        FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(UserProfileFillFragment.class.getName(), bundle, new ProfileGuideResultListener(this));
    }
}
