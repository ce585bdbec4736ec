package unnamed;

public class BitMatrix {
}
