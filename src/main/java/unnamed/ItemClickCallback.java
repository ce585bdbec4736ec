package unnamed;

public interface ItemClickCallback {
}
