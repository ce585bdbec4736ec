package unnamed;

public interface VoiceRecorderListener {
}
