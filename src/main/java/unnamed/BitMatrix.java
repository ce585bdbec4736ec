package unnamed;

/**
 * A two-dimensional matrix of bits, as a QR code's modules: true is a dark module.
 */
public final class BitMatrix {
    public final int width;
    public final int height;
    private final boolean[] bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }
}
