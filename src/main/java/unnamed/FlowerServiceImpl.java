package unnamed;

public class FlowerServiceImpl {
}
