package unnamed;

public class PhotoItemClickListener {
}
