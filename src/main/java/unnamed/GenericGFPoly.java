/*
 * Keeps the coefficients normalized, so the degree is the array length minus one and the leading
 * coefficient sits at index 0.
 */
package unnamed;

/**
 * A polynomial over a GenericGF, coefficients from the highest degree down; leading zeros are
 * dropped (the zero polynomial keeps one 0).
 */
final class GenericGFPoly {
    private final GenericGF field;
    private final int[] coefficients;

    GenericGFPoly(GenericGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        // Leading zeros are stripped: for {0, 0, 3, 1}, first stops at 2 and the kept array is {3,
        // 1}, degree 1. An array of all zeros becomes {0}.
        if (length > 1 && coefficients[0] == 0) {
            int first = 1;
            while (first < length && coefficients[first] == 0) {
                first++;
            }
            if (first == length) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[length - first];
                System.arraycopy(coefficients, first, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // Input that is already normalized is stored as given.
            this.coefficients = coefficients;
        }
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    int getCoefficient(int degree) {
        // Degrees count from the end: with {3, 1}, degree 0 reads index 1, the 1.
        return coefficients[coefficients.length - 1 - degree];
    }

    boolean isZero() {
        // After normalizing, only the zero polynomial has 0 at index 0.
        return coefficients[0] == 0;
    }

    GenericGF getField() {
        return field;
    }
}
