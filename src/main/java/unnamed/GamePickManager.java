package unnamed;

public class GamePickManager {
}
