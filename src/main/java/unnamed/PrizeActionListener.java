package unnamed;

public interface PrizeActionListener {
}
