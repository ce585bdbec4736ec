package unnamed;

public class AddPhotoClickListener {
}
