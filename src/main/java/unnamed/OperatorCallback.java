package unnamed;

public class OperatorCallback {
}
