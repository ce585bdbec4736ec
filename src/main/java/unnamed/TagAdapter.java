package unnamed;

public class TagAdapter {
}
