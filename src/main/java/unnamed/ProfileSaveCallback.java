package unnamed;

public class ProfileSaveCallback {
}
