package unnamed;

public class BatchRequestExecutor {
}
