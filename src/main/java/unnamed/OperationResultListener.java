package unnamed;

public class OperationResultListener {
}
