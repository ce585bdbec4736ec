/*
 * Reacts to the download of one voice clip. When it completes, it plays the now-local file through
 * the manager's controller with the same button and info; a failure shows a toast; progress is
 * ignored.
 */
package unnamed;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

final class VoiceDownloadCallback implements DownloadHelper.DownloadTaskListener {

    final VoiceManager manager;
    final VoicePlayButton button;
    final VoiceInfo info;

    VoiceDownloadCallback(VoiceManager manager, VoicePlayButton button, VoiceInfo info) {
        this.manager = manager;
        this.button = button;
        this.info = info;
    }

    @Override
    public final void onProgressUpdate(int progress) {

    }

    @Override
    public final void onComplete() {
        manager.controller.playFile(button, info);
    }

    @Override
    public final void onError() {
        ToastUtil3.showText("语音下载失败");
    }
}
