package unnamed;

public class CategoryLoadListener {
}
