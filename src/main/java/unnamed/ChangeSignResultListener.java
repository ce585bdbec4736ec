package unnamed;

public class ChangeSignResultListener {
}
