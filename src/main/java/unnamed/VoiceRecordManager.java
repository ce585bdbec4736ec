package unnamed;

public interface VoiceRecordManager {
}
