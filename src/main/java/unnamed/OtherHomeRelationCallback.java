/*
 * Result callback that opens the remark dialog on the other user's page, but only when the result
 * succeeds. It passes along the bundle captured at construction and ignores the JSON payload.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import org.json.JSONObject;

public final class OtherHomeRelationCallback extends JsonResultCallback
{

    public OtherHomeRelationCallback(OtherHomePageFragment otherhomepagefragment, LoginRequest loginrequest, Bundle bundle)
    {
        super(loginrequest);
        fragment = otherhomepagefragment;
        args = bundle;
    }

    @Override
    public final void onResult(boolean flag, JSONObject jsonobject)
    {
        if(flag)
            OtherHomePageFragment.openRemarkDialog(fragment, args);
    }

    final OtherHomePageFragment fragment;
    final Bundle args;
}
