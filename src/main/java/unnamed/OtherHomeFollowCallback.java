/*
 * Result callback built with a LoginRequest. On a successful result it reloads the other user's
 * home page info with the flag set to true; on failure it does nothing, and the JSON is not read.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import org.json.JSONObject;

public final class OtherHomeFollowCallback extends JsonResultCallback
{

    public OtherHomeFollowCallback(OtherHomePageFragment otherhomepagefragment, LoginRequest loginrequest)
    {
        super(loginrequest);
        fragment = otherhomepagefragment;
    }

    @Override
    public final void onResult(boolean flag, JSONObject jsonobject)
    {
        if(flag)
            OtherHomePageFragment.reloadUserInfo(fragment, true);
    }

    final OtherHomePageFragment fragment;
}
