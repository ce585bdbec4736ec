package unnamed;

public interface PrepaidCardListener {
}
