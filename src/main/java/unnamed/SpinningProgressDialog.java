package unnamed;

public class SpinningProgressDialog {
}
