package unnamed;

/**
 * The level a region picker shows: provinces (FIRST) or the cities of one province (SECOND).
 */
public enum LocationLevel {
    FIRST, SECOND
}
