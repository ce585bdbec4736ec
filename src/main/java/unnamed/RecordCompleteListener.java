/*
 * Receives voice-recorder events for the navigate window. Once setup is done it keeps the recorder
 * it is given. When recording completes it closes the ripple window, returns to CHAT state,
 * resumes the bubble, and logs statistics events. If the chat target is set it builds and sends a
 * voice chat message.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class RecordCompleteListener implements VoiceManager.RecordEventListener {
  final NavigateWindow navigateWindow;

  RecordCompleteListener(NavigateWindow paramNavigateWindow) {
    navigateWindow = paramNavigateWindow;
  }

  public final void onInitComplete(RecordGestureListener paramRecordGestureListener) {
    // A null recorder leaves the earlier one in place.
    if (paramRecordGestureListener != null) {
      navigateWindow.voiceRecorder = paramRecordGestureListener;
    }
  }

  public final void onRecordComplete(String path, int duration) {
    // The ripple window shown during recording is closed first.
    FloatWindowService.stopFloatWindow(navigateWindow.holderService, RippleWindowView.class);
    navigateWindow.setState(NavigateWindow.State.CHAT);
    if (navigateWindow.notificationBubble != null) {
      navigateWindow.notificationBubble.resume();
    }
    StatisticsTracker.getInstance().logEvent("btn_imsend", "xgj_kjfs", "wav",
        String.valueOf(duration));
    // The group or single chat type picks the statistics key prefix. Any other type logs nothing
    // here.
    if (navigateWindow.targetType == ChatConstants.ChatType.GroupChat) {
      String k = "ql_" + navigateWindow.targetId;
      // Exceptions from logging are swallowed, so the message send below still runs.
      try {
        if (navigateWindow.windowInfo != null) {
          StatisticsTracker.getInstance().logEvent("btn_imsendmsg", "xgj_kjfs", k,
              navigateWindow.windowInfo.gameId+"");
        }

      } catch (Exception localException) {
      }
    } else if (navigateWindow.targetType == ChatConstants.ChatType.SingleChat) {
      String k = "sl_" + navigateWindow.targetId;
      try {
        if (navigateWindow.windowInfo != null) {
          StatisticsTracker.getInstance().logEvent("btn_imsendmsg", "xgj_kjfs", k,
              navigateWindow.windowInfo.gameId+"");
        }
      } catch (Exception localException) {
      }
    }

    // A message is sent only when the duration, start time and target id are all positive and the
    // target type is set. Otherwise the recording is dropped.
    if (duration > 0 && navigateWindow.startTime > 0 && navigateWindow.targetId > 0
        && navigateWindow.targetType != null) {
      MessagePreviewParser.ParsedMessage vMsgBuilder = new MessagePreviewParser.ParsedMessage(path, duration);
      ChatMessage vcMsg = ChatMessage.makeSendMessage(navigateWindow.startTime, navigateWindow.targetId,
          navigateWindow.targetType.bizType, 2, vMsgBuilder);
      vcMsg.setFromId(2);
      NavigateWindow.sendChatMessage(navigateWindow, vcMsg);
    }
  }
}
