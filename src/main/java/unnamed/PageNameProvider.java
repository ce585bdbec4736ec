package unnamed;

/**
 * A home tab that names itself for the statistics (for example "flbd").
 */
public interface PageNameProvider {
    String getTitle();
}
