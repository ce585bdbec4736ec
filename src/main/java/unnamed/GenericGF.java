/*
 * Finite field arithmetic built on tables: the constructor fills expTable by repeated doubling,
 * reducing with the given polynomial whenever a value reaches size, then inverts it into logTable.
 * multiply adds logarithms modulo size-1 and looks the sum up again, while addition and
 * subtraction are both XOR. The shared static fields are built once at class load.
 */
package unnamed;

public final class GenericGF {
    public static final GenericGF FIELD_4096 = new GenericGF(4201, 4096, 1);
    public static final GenericGF FIELD_1024 = new GenericGF(1033, 1024, 1);
    public static final GenericGF FIELD_64 = new GenericGF(67, 64, 1);
    public static final GenericGF FIELD_16 = new GenericGF(19, 16, 1);
    public static final GenericGF FIELD_256 = new GenericGF(285, 256, 0);
    public static final GenericGF FIELD_256_PRIME = new GenericGF(301, 256, 1);
    public static final GenericGF DEFAULT_FIELD = GenericGF.FIELD_256_PRIME;
    public static final GenericGF DEFAULT_FIELD_64 = GenericGF.FIELD_64;
    private final int primitivePoly;
    final int size;
    final int generatorBase;
    final int[] expTable;
    final int[] logTable;
    final GenericGFPoly zero;
    private final GenericGFPoly one;

    private GenericGF(int p, int size, int b) {
        super();
        this.primitivePoly = p;
        this.size = size;
        this.generatorBase = b;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        int i = 0;
        while(i < size) {
            this.expTable[i] = x;
            x *= 2;
            // For FIELD_16 (p 19, size 16), 8 doubles to 16, and (19 ^ 16) & 15 = 3, so
            // expTable[4] = 3.
            if(x >= size) {
                x = (p ^ x) & size - 1;
            }

            ++i;
        }

        i = 0;
        // Only the first size-1 powers are inverted, matching the size-1 modulus multiply uses.
        while(i < size - 1) {
            this.logTable[this.expTable[i]] = i;
            ++i;
        }

        this.zero = new GenericGFPoly(this, new int[]{0});
        this.one = new GenericGFPoly(this, new int[]{1});
    }

    static int addOrSubtract(int a, int b) {
        // In a field of characteristic 2, adding and subtracting are the same XOR.
        return a ^ b;
    }

    final int multiply(int a, int b) {
        int product = 0;
        // Zero has no logarithm, so any zero operand gives 0 before the tables are used; in
        // FIELD_16, multiply(2, 8) = expTable[(1 + 3) % 15] = 3.
        if(a != 0 && b != 0) {
            product = this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
        }

        return product;
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitivePoly) + "," + this.size + ')';
    }
}
