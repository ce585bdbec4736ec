package unnamed;

public class SubmitListener {
}
