package unnamed;

public interface ApproveActionListener {
}
