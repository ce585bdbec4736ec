package unnamed;

public class RoundedBitmapProcessor {
}
