/*
 * Floating chat window that inflates its chat layout and centres itself at a size taken from
 * resources. When it is shown it hides the navigate window if that one is showing. Its send button
 * closes this window through ContentWindowManager, after first finding the stack that holds this
 * class. Only the send button gets a click listener, so the switch handles just that id.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import standout.StandOutLayoutParams;

public class ChatWindowView extends BaseFloatWindow implements View.OnClickListener {
  private Button sendButton;

  public ChatWindowView(WindowContext paramWindowContext, Integer paramInteger) {
    super(paramWindowContext, paramInteger);
  }

  public int onRequestWindowFlags() {
    return WindowFlags.DEFAULT_FLAGS;
  }

  public void onCreateAndAttachView(FrameLayout paramFrameLayout) {
    // Attaching to the supplied frame (the true argument) makes the container the inflated root,
    // and the button lookup below depends on that.
    this.container =
        ((ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.float_chat_window_view, paramFrameLayout, true));
    this.sendButton = ((Button) this.container.findViewById(R.id.float_chat_send_button));
    this.sendButton.setOnClickListener(this);
  }

  /**
   * Width and height come from dimension resources. The window is centred on both axes.
   */
  public StandOutLayoutParams onRequestLayoutParams() {
    Resources localResources = holderService.getResources();
    return new StandOutLayoutParams(holderService, onRequestWindowFlags(), localResources
        .getDimensionPixelOffset(R.dimen.float_chat_window_view_width), localResources
        .getDimensionPixelOffset(R.dimen.float_chat_window_view_height), StandOutLayoutParams.CENTER, StandOutLayoutParams.CENTER);
  }

  public boolean onShown(AttachedWindow paramAttachedWindow, Bundle paramBundle) {
    // The two windows are not meant to show together: showing the chat hides the navigate window,
    // and the base onShown then runs as usual.
    if (getWindowManager().isShowing(NavigateWindow.class)) {
      ContentWindowManager.getInstance().hideWindow(holderService, NavigateWindow.class);
    }
    return super.onShown(paramAttachedWindow, paramBundle);
  }

  public boolean onClosed(AttachedWindow paramAttachedWindow) {
    return super.onClosed(paramAttachedWindow);
  }

  public void onClick(View paramView) {
    switch (paramView.getId()) {
      case R.id.float_chat_send_button:
        // closes this window together with its back stack
        ContentWindowManager manager = ContentWindowManager.getInstance();
        Class<?> clas = this.getClass();
        // Stays -1 if no stack in manager.stacks contains this class, and that -1 is passed on to
        // closeWindowWithBackStack.
        int cache_pos = -1;
        // Stops at the first stack key whose list contains this class. If the class is in several
        // stacks, the one at the lowest SparseArray-style index wins.
        for (int i = 0; i < manager.stacks.size(); i++) {
          int key = manager.stacks.keyAt(i);
          if (manager.stacks.get(key).contains(clas)) {
            cache_pos = key;
            break;
          }
        }
        ContentWindowManager.getInstance().closeWindowWithBackStack(holderService, cache_pos,
            getClass());
        break;
    }
  }
}
