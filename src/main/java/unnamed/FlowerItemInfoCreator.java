package unnamed;

public class FlowerItemInfoCreator {
}
