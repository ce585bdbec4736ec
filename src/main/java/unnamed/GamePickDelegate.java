package unnamed;

public class GamePickDelegate {
}
