package unnamed;

public class ProfileCombineCallback {
}
