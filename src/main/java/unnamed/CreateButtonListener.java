package unnamed;

public class CreateButtonListener {
}
