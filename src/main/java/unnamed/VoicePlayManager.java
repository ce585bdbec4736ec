package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

/**
 * Binds a voice message to its play button: the button keeps the message's VoiceInfo (id, url,
 * duration) under its own id, where playing it later reads it.
 */
public final class VoicePlayManager {
    private static VoicePlayManager instance;

    private VoicePlayManager() {
    }

    public static synchronized VoicePlayManager get(Context context) {
        if (instance == null) {
            instance = new VoicePlayManager();
        }
        return instance;
    }

    public void bind(VoicePlayButton button, String url, int duration, int id) {
        VoiceInfo info = new VoiceInfo();
        info.id = id;
        info.url = url;
        info.duration = duration;
        button.setTag(button.getId(), info);
    }
}
