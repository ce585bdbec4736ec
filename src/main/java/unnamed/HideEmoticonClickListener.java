/*
 * Click listener that sets the view handle's emoticon selector to GONE and leaves the surrounding
 * emoticon container's visibility as it is.
 */
package unnamed;

import android.view.View;

final class HideEmoticonClickListener implements View.OnClickListener
{
    final ChatWindow.ChatViewHandle viewHandle;

    HideEmoticonClickListener(ChatWindow.ChatViewHandle viewHandle) {
        this.viewHandle = viewHandle;
    }

    @Override
    public final void onClick(View v) {
        viewHandle.emoticonSelector.setVisibility(View.GONE);
    }
};
