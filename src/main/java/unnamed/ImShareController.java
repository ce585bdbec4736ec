package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * Sends a chat message on ("im_share_message_forward": "message") or shares a link into IM
 * ("im_share_url_base_object": title, summary, thumb_url, url): the user picks one of their
 * groups, and the confirm dialog (ForwardConfirmFragment, ShareConfirmFragment) shows over the
 * picker with the picked conversation and these arguments; sending from it closes the picker.
 */
@RegisterMessages({"im_share_message_forward", "im_share_url_base_object"})
public class ImShareController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        Bundle args = new Bundle();
        args.putString("redirect_fragment", "im_share_message_forward".equals(msgId)
                ? "cn.brivovia.im.biz.share.ForwardConfirmFragment" : "cn.brivovia.im.biz.share.ShareConfirmFragment");
        args.putBoolean("redirect_is_dialog", true);
        args.putBoolean("dismiss_on_select", false);
        args.putBundle("extra_data", bundle);
        getEnvironment().startFragment("cn.brivovia.im.biz.picker.GroupPickerFragment", args);
    }
}
