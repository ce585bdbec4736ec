package unnamed;

public class EmotionType {
}
