package unnamed;

public class UserActionRecorder {
}
