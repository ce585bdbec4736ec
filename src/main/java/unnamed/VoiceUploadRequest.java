package unnamed;

public class VoiceUploadRequest {
}
