/*
 * Receives the login outcome set up by DownloadListAdapter.performDownloadAction. On success it
 * books the game for the stored item and button. Otherwise it re-enables the button, which
 * performDownloadAction had disabled, and restores the order label.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

final class DownloadSignInCallback extends JsonResultCallback {
    final DownloadListAdapter outer;
    final DownLoadItemDataWrapper item;
    final CircularProgressButton button;

    DownloadSignInCallback(DownloadListAdapter outer, LoginRequest request,
      DownLoadItemDataWrapper item, CircularProgressButton button) {
      super(request);
      this.outer = outer;
      this.item = item;
      this.button = button;
    }

    @Override
    public final void onResult(boolean result, JSONObject data) {
      if (result) {
        // 登录后继续执行下载
        outer.bookGame(item, button);
      } else {
        // 登录未成功，恢复按钮
        button.setEnabled(true);
        button.setText(outer.app.getString(R.string.download_order));
      }
    }
  }
