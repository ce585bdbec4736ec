package unnamed;

public class ReleaseSuccessListener {
}
