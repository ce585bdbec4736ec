package unnamed;

public class ShareManager {
}
