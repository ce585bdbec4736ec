package unnamed;

public class GameToggleListener {
}
