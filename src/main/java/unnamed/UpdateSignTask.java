package unnamed;

public class UpdateSignTask {
}
