package unnamed;

import java.io.Serializable;

/** Two values passed together (also inside a Bundle, hence Serializable). */
public class SerializablePair<F, S> implements Serializable {
    private static final long serialVersionUID = 1L;

    public final F first;
    public final S second;

    public SerializablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
