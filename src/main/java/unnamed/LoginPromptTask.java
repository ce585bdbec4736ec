package unnamed;

public class LoginPromptTask {
}
