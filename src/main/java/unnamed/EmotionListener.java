package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.library.component.emotion.EmotionSelector;

/**
 * The emoticon listener of the thread editor. The selector puts the emoticon into the bound text,
 * whose watcher checks the input again, so nothing more is done here.
 */
public final class EmotionListener implements EmotionSelector.OnEmotionSelectListener {
    final ForumEditFragment fragment;

    public EmotionListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }
}
