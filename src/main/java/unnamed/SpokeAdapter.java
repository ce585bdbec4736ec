package unnamed;

public class SpokeAdapter {
}
