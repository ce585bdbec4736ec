/*
 * Opens the hobby recommendation page for a tapped hobby tag. It then records an interest event
 * whose category code is built from the tag's type.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

public final class OtherHomeTagClickListener
    implements NormalTagLayout.OnTagClickListener
{

    @Override
    public final void onTagClick(View view)
    {
        UserHobbyTag userhobbytag = (UserHobbyTag)view.getTag();
        // Views with no UserHobbyTag attached as their tag are ignored, so nothing opens and
        // nothing is tracked.
        if(userhobbytag != null)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_hobby_tag", userhobbytag);
            bundle.putInt("type", 23);
            fragment.startFragment(HobbyRecommendFragment.class, bundle);
            // Tracking happens after the page starts, and the event value is the tag's text.
            StatisticsTracker.getInstance().trackEventWithValue("btn_interest", UserHomePageFragment.appendCategoryCode("grzy_tdxq-", userhobbytag.type), userhobbytag.tag);
        }
    }

    final OtherHomePageFragment fragment;

    public OtherHomeTagClickListener(OtherHomePageFragment otherhomepagefragment)
    {
        fragment = otherhomepagefragment;
    }
}
