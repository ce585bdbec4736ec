package unnamed;

public class BoardAdapter {
}
