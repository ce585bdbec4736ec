package unnamed;

public class BuyClickListener {
}
