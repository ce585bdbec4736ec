/*
 * Runnable that ends a VoicePlayButton's playing animation. If the index the button reports fits
 * the compound drawable array, the drawable it picks is stopped when it is an AnimationDrawable.
 * onPlayStopped runs either way.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

public final class VoicePlayStopper
  implements Runnable
{
  final VoicePlayButton button;

  public VoicePlayStopper(VoicePlayButton button)
  {
    this.button = button;
  }

  @Override
  public final void run()
  {
    Drawable[] drawables = this.button.getCompoundDrawables();
    if (drawables.length > VoicePlayButton.getDrawableIndex(this.button))
    {
      Drawable drawable = VoicePlayButton.getPlayingDrawable(this.button, drawables);
      if (drawable instanceof AnimationDrawable)
        ((AnimationDrawable)drawable).stop();
    }
    VoicePlayButton.onPlayStopped(this.button);
  }
}
