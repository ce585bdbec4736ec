/*
 * Loads the current user's fans for AbstractUserListFragment through the
 * sns_relationship_fans_list message, 18 users per request.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCallbackWithExtra;
import unnamed.PageState;

/**
 * The users who follow the current user, 18 a page.
 */
public class FansListFragment extends AbstractUserListFragment {

    @Override
    protected final void initToolBar(Context context, SubToolBar toolBar) {
        super.initToolBar(context, toolBar);
        toolBar.setTitle(context.getString(R.string.im_fans_list_title));
    }

    @Override
    protected final void loadPage(int page, final DataCallbackWithExtra<List<BaseUserInfo>, Bundle> callback, final PageState paging) {
        Bundle bundle = new Bundle();
        // The page is 1 for a first load and the recorded nextPage after that, as the base class
        // decides.
        bundle.putInt("page", page);
        bundle.putInt("size", 18);
        sendMessageForResult("sns_relationship_fans_list", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                ArrayList<BaseUserInfo> list = result != null ? result.<BaseUserInfo>getParcelableArrayList("list") : null;
                // A result holding a list counts as success. The page info is stored in paging
                // before the callback, so onSuccess already reads the new total and hasNext.
                if (list != null) {
                    paging.update((PageInfo) result.getParcelable("key_page_info"));
                    callback.onSuccess(list, result);
                } else {
                    // A null result, or one without a list, fails with code 0, and with a null
                    // message unless the result carries one.
                    callback.onFailure(result != null ? result.getInt("code", 0) : 0, result != null ? result.getString("message") : null);
                }
            }
        });
    }
}
