package unnamed;

public class AvatarCropCallback {
}
