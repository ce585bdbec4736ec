package unnamed;

public class FlowerDisplayPresenterListener {
}
