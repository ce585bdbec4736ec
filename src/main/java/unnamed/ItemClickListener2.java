package unnamed;

public class ItemClickListener2 {
}
