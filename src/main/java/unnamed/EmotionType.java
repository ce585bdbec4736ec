package unnamed;

/**
 * Which set of emoticons a text is drawn with.
 */
public enum EmotionType {
    ChatEmotion
}
