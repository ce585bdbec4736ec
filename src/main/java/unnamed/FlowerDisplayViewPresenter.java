package unnamed;

public class FlowerDisplayViewPresenter {
}
