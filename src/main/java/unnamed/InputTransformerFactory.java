package unnamed;

public class InputTransformerFactory {
}
