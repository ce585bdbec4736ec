package unnamed;

import cn.brivovia.library.component.emotion.EmotionSelector;

/**
 * The emoticon listener of the forum reply and guild module editors. The selector itself puts the
 * emoticon into the editor's text, whose watchers then update the page, so the listener adds nothing.
 */
public final class EmotionSelectListener implements EmotionSelector.OnEmotionSelectListener {
    final Object owner;

    public EmotionSelectListener(Object owner) {
        this.owner = owner;
    }
}
