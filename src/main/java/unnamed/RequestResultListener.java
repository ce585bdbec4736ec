package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

/**
 * A guild group's member list for the quit page, taken as any member list.
 */
public final class RequestResultListener extends MemberListResponseListener {
    public RequestResultListener(QuitGroupFragment fragment) {
        super(fragment);
    }
}
