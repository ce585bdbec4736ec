package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

/**
 * Binds a voice message to its play button: the button keeps the message's VoiceInfo (id, url,
 * local file, duration) under its own id, where playing it later reads it.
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
        // The voice's file on the device is where the voice cache keeps the url's download.
        button.setTag(button.getId(), VoiceInfoFactory.create(button.getContext(), id, url, duration));
    }
}
