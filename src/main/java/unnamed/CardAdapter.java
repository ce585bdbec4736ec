package unnamed;

public class CardAdapter {
}
