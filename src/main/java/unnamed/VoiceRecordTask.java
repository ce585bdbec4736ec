package unnamed;

public class VoiceRecordTask {
}
