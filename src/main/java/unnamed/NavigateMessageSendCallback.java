/*
 * Handles the result of sending a chat message from the navigate window. On success it shows a
 * sent toast. On failure it hands the error code and description to NavigateWindow.showSendError.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

final class NavigateMessageSendCallback implements MessageSendListener {
  final NavigateWindow navigateWindow;
  final ChatMessage message;

  NavigateMessageSendCallback(NavigateWindow this0, ChatMessage msgInfo) {
    navigateWindow = this0;
    message = msgInfo;
  }

  public final void onMessageSendSuccess(MessageInfo messageInfo) {
    // The reported info is merged back into the local message only when it is a different object.
    if (message != messageInfo) {
      message.merge(messageInfo);
    }
    ToastUtil3.showToast(navigateWindow.holderService.getString(R.string.float_message_sent));
  }

  public final void onMessageSendFailed(MessageInfo messageInfo, int paramInt, String errDesc) {
    if (message != messageInfo) {
      message.merge(messageInfo);
    }
    NavigateWindow.showSendError(paramInt, errDesc);
  }
}
