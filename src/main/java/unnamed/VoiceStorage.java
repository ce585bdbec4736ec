package unnamed;

public class VoiceStorage {
}
