package unnamed;

public class ItemClickHandler2 {
}
