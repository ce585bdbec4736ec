/*
 * Handler bound to one SearchViewWebPageFragment. A message whose what is 700 passes its obj as
 * text to handleMessageText, and every message then reaches the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;

public final class SearchWebPageHandler extends Handler {

	private final SearchViewWebPageFragment fragment;

	public SearchWebPageHandler(SearchViewWebPageFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 700:
			// For what 700, obj must be non-null because its toString is taken.
			SearchViewWebPageFragment.handleMessageText(fragment, message.obj.toString());
			break;
		}
		super.handleMessage(message);
	}

}
